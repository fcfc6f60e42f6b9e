/*
 * Sets up crash reporting through the Bugly CrashReport API. A single lazily created instance
 * builds a user tag from a session id and a user id, attaches device info as the device model,
 * starts the reporter, and stores the tag as both the user id and the user data.
 */
package com.telvodor.pda2.ext;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.telvodor.pda2.Constants;
import com.telvodor.pda2.presenter.data.DataCollectionUtil;

import app.device.DeviceUtils;
import app.util.text.StringUtils;

public class CrashReporter {

    public static CrashReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CrashReporter() {

    }

    public void initCrashReport(Context context, String sid, String userId) {
        // Builds a tag such as "sid:abc/user:42"; a part that is missing becomes "--", so with
        // both missing the tag is "sid:--/user:--".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("sid:");
        if (StringUtils.isNotEmpty(sid)){
            stringBuilder.append(sid);
        } else {
            stringBuilder.append("--");
        }
        stringBuilder.append("/user:");
        if (StringUtils.isNotEmpty(userId)) {
            stringBuilder.append(userId);
        } else {
            stringBuilder.append("--");
        }
        CrashReport.setDeviceModel(context, DeviceUtils.getDeviceInfoJson(DataCollectionUtil.getDeviceInfo()));
        Boolean debug = Constants.FALSE_FLAG;
        // The one flag selects the debug or release app id and is also passed as the reporter's
        // debug switch.
        CrashReport.initCrashReport(context, debug ? "YOUR_DEBUG_BUGLY_APP_ID" : "YOUR_RELEASE_BUGLY_APP_ID", debug);
        CrashReport.setUserId(stringBuilder.toString());
        CrashReport.putUserData(context, "userInfo", stringBuilder.toString());
    }

    /**
     * The holder is loaded only on the first getInstance call, so the single instance is created
     * lazily and the class loader guards its creation.
     */
    static class InstanceHolder {
        private static CrashReporter INSTANCE = new CrashReporter();
    }
}
