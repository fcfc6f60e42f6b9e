/*
 * Checks and requests one fixed set of runtime permissions: camera, coarse and fine location,
 * phone state, and external storage read and write. init must be called with the Application
 * first, because the check methods and the toast use that stored instance.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.ToastUtils;

public class PermissionUtils {
    private static String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static Application application;

    public static boolean hasAllPermissions() {
        // Below Android 6.0 (API 23) permissions are granted at install time, so all are reported
        // as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            for (String permission : permissions) {
                // Returns false at the first permission not granted, and true only when all six
                // are granted.
                if (ContextCompat.checkSelfPermission(application, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void init(Application app) {
        PermissionUtils.application = app;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void requestPermissions(Activity activity) {
        // Request code 100 is what the activity's onRequestPermissionsResult receives for this
        // request.
        ActivityCompat.requestPermissions(activity, permissions, 100);
    }

    public static void showPermissionToast() {
        // Toasts need the main thread, so off-thread callers have the toast posted to the main
        // looper.
        if (!isMainThread()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                ToastUtils.getInstance().showToast(application, "获取权限失败，请重新设置权限");
            });
        } else {
            ToastUtils.getInstance().showToast(application, "获取权限失败，请重新设置权限");
        }
    }
}
