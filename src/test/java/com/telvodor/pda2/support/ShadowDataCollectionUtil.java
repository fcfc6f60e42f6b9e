package com.telvodor.pda2.support;

import com.telvodor.pda2.presenter.data.DataCollectionUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's own native library "native-lib" (a device .so, not in the tree), which
 * DataCollectionUtil loads in its static initializer for getAppId/getAppKey. On the JVM that load fails and
 * APP.onCreate with it, so under Robolectric the load is skipped and both give an empty value (the
 * collector stand-in does not check the digest they feed). Registered in robolectric.properties.
 */
@Implements(DataCollectionUtil.class)
public class ShadowDataCollectionUtil {

    @Implementation
    protected static void __staticInitializer__() {
        // no System.loadLibrary("native-lib") on the JVM
    }

    @Implementation
    protected static String getAppId() {
        return "";
    }

    @Implementation
    protected static String getAppKey() {
        return "";
    }
}
