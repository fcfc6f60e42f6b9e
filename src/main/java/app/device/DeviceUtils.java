/*
 * Produces a device identifier and a JSON description of the device. getDeviceId reads the secure
 * Android ID and can fall back to an id from the caller. getDeviceInfoJson combines a given id
 * with brand, model, SDK level and CPU ABIs.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class DeviceUtils {

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context, FallbackIdProvider provider) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The fallback is used only when a provider is given and the ID is either null or equal to
        // the fixed string. Otherwise the value read is returned as is, possibly null.
        if ((deviceId == null || "9774d56d682e549c".equals(deviceId)) && provider != null) {
            deviceId = provider.getFallbackId();
        }

        return deviceId;
    }

    /**
     * Without a provider there is no fallback, so the result can be null or the fixed value.
     */
    public static String getDeviceId(Context context) {
        return getDeviceId(context, null);
    }

    public static String getDeviceInfoJson(String deviceId) {
        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("brand", Build.BRAND);
        int sysVersion = Build.VERSION.SDK_INT;
        // Stored as a string such as "30", not as a number.
        deviceInfo.put("sys_version", "" + sysVersion);
        deviceInfo.put("platform", "Android");
        deviceInfo.put("model", Build.MODEL);
        deviceInfo.put("device_id", deviceId);
        if (sysVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // The ABI array is serialized on its own, so cpu appears in the output as an escaped
            // JSON string, not as a nested array.
            deviceInfo.put("cpu", JSON.toJSONString(Build.SUPPORTED_ABIS));
        } else {
            // Before API 21, the two legacy ABI fields are used in place of SUPPORTED_ABIS.
            String[] abis = {Build.CPU_ABI, Build.CPU_ABI2};
            deviceInfo.put("cpu", JSON.toJSONString(abis));
        }
        return JSON.toJSONString(deviceInfo);
    }
}
