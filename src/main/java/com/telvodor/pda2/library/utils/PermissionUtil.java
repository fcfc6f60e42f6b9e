/*
 * Checks and requests one fixed set of five runtime permissions against an Application context
 * stored by init. init must run before either check or warnPermission uses that context. Below
 * Android M the checks always return true, because those permissions are granted at install there.
 */
package com.telvodor.pda2.library.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * checkPermission() and requirePermission share this list, so adding an entry makes both
     * require it.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static Application context;

    public static void init(Application app) {
        context = app;
    }

    /**
     * Returns false as soon as any listed permission is not granted.
     */
    public static boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean checkPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requirePermission(Activity activity) {
        // The activity's onRequestPermissionsResult receives request code 100 for this prompt.
        ActivityCompat.requestPermissions(activity, permissions, 100);
    }

    public static void warnPermission() {
        ToastUtils.getInstance().toast(context, "获取权限失败，请重新设置权限");
    }
}
