/*
 * Shows a camera preview and returns the first decoded barcode to the calling page. surfaceCreated
 * opens the camera, applies parameters, starts the preview and creates a CaptureHandler that
 * decodes frames, using getBarFrame and getHandler through ScanCallback. showBar returns the
 * trimmed text under the key "barcode" and finishes. onPause stops the handler and releases the
 * camera; onResume reopens it through surfaceCreated, except on the first resume.
 */
package com.telvodor.pda2.ui.page.page_scan;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.Result;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVMFragment;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.binding.BaseScanViewBinding;
import com.telvodor.zxing.CameraManager;
import com.telvodor.zxing.CaptureHandler;
import com.telvodor.zxing.ScanCallback;

public class PageScan extends BaseVMFragment<VmlScan, BaseScanViewBinding> implements SurfaceHolder.Callback, ScanCallback {
    private SurfaceHolder surfaceHolder;
    private CaptureHandler captureHandler;
    private Camera camera;

    private boolean skipResume = true;

    @Override
    protected int getLayoutId() {
        return R.layout.page_scan;
    }

    @Override
    public Rect getBarFrame() {
        // Frame index 1 matches the one passed to initFrame in onViewCreated.
        return binding.viewfinderView.getBarFrame(1);
    }

    @Override
    public Handler getHandler() {
        // Null until surfaceCreated has run.
        return captureHandler;
    }

    @Override
    public void onDestroy() {
        Log.i("CameraTest", "on main activity destroy!");
        // A camera is released only if one was opened; the toolbar hidden in onViewCreated is
        // shown again.
        if (camera != null) {
            camera.release();
        }
        binding.viewfinderView.endAnimator();
        this.setToolbarHidden(false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("CameraTest", "on main activity pause!");
        if (captureHandler != null) {
            // Stops the decode handler before both the CameraManager's and this page's camera are
            // released.
            captureHandler.quitSynchronously();
        }

        if (camera != null) {
            CameraManager.get().release();
            camera.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is covered by the surface callback; later ones reopen the camera
        if (!skipResume) {
            surfaceCreated(surfaceHolder);
        } else {
            skipResume = false;
        }

        Log.i("CameraTest", "on main activity resume!");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.viewfinderView.initFrame(1);
        surfaceHolder = binding.surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // CameraManager is initialised here, before surfaceCreated calls CameraManager.get().
        CameraManager.init(getActivity());
        binding.viewfinderView.startAnimator();
        this.setToolbarHidden(true);
    }

    @Override
    public void showBar(Bitmap barBmp, Result result) {
        Bundle bundle = new Bundle();
        String text = result.getText().trim();
        bundle.putString("barcode", text);
        RouteUtil.finishWithResult(bundle);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Log.i("CameraTest", "on surface changed!");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Also called from onResume to reopen the camera after onPause released it. Any failure
        // while opening is caught here, logged and reported to the user, and leaves the page
        // without a preview.
        try {
            camera = CameraManager.get().openCamera();
            // Parameters go to the holder stored in onViewCreated, not the argument; onResume
            // passes that same field.
            CameraManager.get().setPrarameters(this.surfaceHolder);
            if (camera != null) {
                try {
                    camera.startPreview();
                } catch (Exception e) {
                    // A failed preview start is only logged, so the handler below is still
                    // created.
                    Log.e("PageScan", e.getMessage());
                }
            }
            // Created even when openCamera returned null; only startPreview is skipped then.
            captureHandler = new CaptureHandler(this);
            captureHandler.restartPreviewAndDecode();
        } catch (Exception e) {
            Log.e("PageScan", "Camera could not be opened", e);
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Camera could not be opened", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i("CameraTest", "on surface destroyed!");
    }
}
