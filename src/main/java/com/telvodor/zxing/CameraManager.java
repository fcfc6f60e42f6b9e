/*
 * Holds the one Camera used for scanning in a static instance made by init and read by get, which
 * returns null before init. Calls go init, openCamera, setPrarameters with the preview surface,
 * then requestPreview and requestAutoFocus, which give the shared preview and autofocus callbacks
 * a handler and message code. setPrarameters stores the preview size and format that the preview
 * callback and DecodeHandler read back. release clears both callbacks and frees the camera.
 */
package com.telvodor.zxing;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.List;

public class CameraManager {
    public static final String TAG = "CameraManager";
    public static final int MAX_WIDTH = 360;
    public static final int MIN_WIDTH = 240;

    private Context mContext;
    private Camera mCamera;

    private static CameraManager sInstance;
    private int previewFormat;
    private CameraAutoFocusCallback mAutoFocus;
    private CameraPreviewCallback mPreviewCallback;
    private Point mScreenResolution;
    private Point mCameraResolution;

    private CameraManager(Context context) {
        this.mContext = context;
        this.mAutoFocus = new CameraAutoFocusCallback();
        this.mPreviewCallback = new CameraPreviewCallback();
        this.mScreenResolution = new Point();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Screen size in pixels is read once, when init runs; it guides the preview size choice
        // and the mapping of the scan frame into camera pixels.
        wm.getDefaultDisplay().getSize(mScreenResolution);
    }

    /**
     * Picks the supported size whose height is nearest the screen width and whose width is nearest
     * the screen height, by summed absolute difference: on a 1080x1920 screen, 1920x1080 scores 0
     * and stops the search, while 1280x720 scores 360 + 640 = 1000. Ties keep the earlier size; an
     * empty list gives (0, 0).
     */
    private Point findBestPreviewSize(List<Camera.Size> sizes) {
        int bestWidth = 0;
        int bestHeight = 0;
        int minDistance = Integer.MAX_VALUE;

        for (int i = 0, count = sizes.size(); i < count; i++) {
            Camera.Size size = sizes.get(i);
            // the preview is rotated by 90 degrees, so width and height are swapped
            int distance = Math.abs(mScreenResolution.x - size.height)
                    + Math.abs(mScreenResolution.y - size.width);
            if (distance < minDistance) {
                bestWidth = size.width;
                bestHeight = size.height;
                minDistance = distance;
                if (distance == 0) {
                    break;
                }
            }
            Log.i(TAG, "width:" + size.width + " hegiht:" + size.height);
        }
        Log.i(TAG, "best:" + bestWidth + "," + bestHeight);

        return new Point(bestWidth, bestHeight);
    }

    public static CameraManager get() {
        return sInstance;
    }

    public static void init(Context context) {
        sInstance = new CameraManager(context);
    }

    public Point getCameraResolution() {
        return this.mCameraResolution;
    }

    public int getPreviewFormat() {
        return previewFormat;
    }

    public Point getScreenResolution() {
        return this.mScreenResolution;
    }

    /**
     * Camera.open opens the first back-facing camera; if it throws, the failure is only logged and
     * the earlier mCamera value, null after release, is returned.
     */
    public Camera openCamera() {
        try {
            this.mCamera = Camera.open();
        } catch (Exception e) {
            Log.i("CameramManager", "open camera faild:" + e);
        }
        return mCamera;
    }

    public void release() {
        // The callbacks' handlers are cleared, and the Camera is stopped and released.
        mAutoFocus.release();
        mPreviewCallback.release();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
        }
        mCamera = null;
    }

    /**
     * The handler is stored even when no camera is open, and it is set before autoFocus so the
     * callback posts to it.
     */
    public void requestAutoFocus(Handler handler, int what) {
        mAutoFocus.setHandler(handler, what);
        try {
            if (mCamera != null) {
                mCamera.autoFocus(mAutoFocus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The preview callback is one-shot, so each call delivers at most one frame to the handler;
     * CaptureHandler calls this again after every failed decode.
     */
    public void requestPreview(Handler handler, int what) {
        if(mCamera == null) return;
        this.mPreviewCallback.setHandler(handler, what);
        try {
            this.mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        this.mCamera.setOneShotPreviewCallback(this.mPreviewCallback);
    }

    /**
     * Needs an open camera: with none, getParameters throws and the exception is only logged,
     * leaving the resolution and format unset.
     */
    public void setPrarameters(SurfaceHolder surfacehoder) {
        try {
            Camera.Parameters prarmeters = mCamera.getParameters();
            this.previewFormat = prarmeters.getPreviewFormat();
            Point point = findBestPreviewSize(prarmeters.getSupportedPreviewSizes());
            this.mCameraResolution = point;
            prarmeters.setPreviewSize(point.x, point.y);
            mCamera.setParameters(prarmeters);
            mCamera.setPreviewDisplay(surfacehoder);
            // This 90-degree display rotation is why findBestPreviewSize compares each size's
            // height with the screen width.
            mCamera.setDisplayOrientation(90);// 预览方向
            Log.i("cameraTest", "set camera parameter finished!");
        } catch (Exception e) {
            Log.i("cameraTest", "e:" + e);
        }
    }

    /**
     * Stops frames but keeps the camera open; release is still needed to free it.
     */
    public void stopPreview() {
        if (mCamera != null) {
            this.mCamera.stopPreview();
        }
    }
}
