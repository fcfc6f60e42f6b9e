/*
 * Answers whether the device has a rear-facing camera by walking every camera's info and comparing
 * its facing constant. hasBackCamera turns any exception into false after logging it.
 */
package app.util;

import android.hardware.Camera;
import android.os.Build;

import app.log.FileLogger;

public class CameraUtils {
    private static boolean hasCameraFacing(int cameraFacing) {
        // Camera.getNumberOfCameras and getCameraInfo exist only from API 9, so older devices
        // report no camera of any facing.
        if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }

        int numberOfCameras = Camera.getNumberOfCameras();
        // One CameraInfo is reused, and each getCameraInfo call overwrites it.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraFacing == cameraInfo.facing) {
                return true;
            }
        }
        return false;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasBackCamera() {
        try {
            return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        } catch (Exception ex) {
            FileLogger.logInfo("CameraUtils.hasBackFacingCamera异常："+ex.getMessage());
            return false;
        }
    }
}
