/*
 * Checks the camera path of a scan. F2 on the stock query starts ScanActivity for a result, and
 * the test builds that activity and brings up its preview surface. It then feeds the opened camera
 * one preview frame holding a QR code of the barcode. Once the scan screen finishes with
 * RESULT_OK, its result is handed back to the stock query, whose goods field must then show the
 * barcode. frame paints the code into the luminance plane of an NV21 buffer, and openedCamera
 * reaches the camera that CameraManager holds.
 */
package com.telvodor.pda2.transaction.warehouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;
import com.telvodor.zxing.CameraManager;
import com.telvodor.zxing.ScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Camera scan from a module: F2 on the stock query (1) opens the camera scan screen, which
 * decodes a preview frame holding a barcode; the barcode reaches the stock query as a scan.
 */
@RunWith(RobolectricTestRunner.class)
public class StockQueryCameraScanTest {

    private static final String BARCODE = "6900000000011";

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    @Test
    public void cameraBarcodeReachesTheScreenAsAScan() throws Exception {
        // Robolectric lists no cameras unless told to. Registering a back-facing one under id 0
        // gives the scan screen a camera to find and open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        FragmentContainerActivity2 screen = Pda.open("com.telvodor.pda2.transaction.warehouse.StockQueryNewFragment", "tag1");
        // A key down followed by a key up makes one full F2 press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F2));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F2));

        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), request.intent.getComponent().getClassName());
        // The started activity is not run by Robolectric on its own, so it is built here from the
        // same intent and taken through setup.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, request.intent).setup().get();
        SurfaceView preview = scan.findViewById(com.telvodor.zxing.R.id.preview_view);
        // The surface is never reported as created by itself, so each registered callback is told
        // by hand. The resolution and the camera read next come from CameraManager after that
        // call.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The frame is sized to the resolution the camera manager reports, so the decoder reads it
        // with the dimensions it expects.
        Point size = CameraManager.get().getCameraResolution();
        shadowOf(openedCamera()).invokePreviewCallback(frame(BARCODE, size.x, size.y));
        Pda.waitUntil("the decoded barcode", scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // The scan screen's result code and data are delivered to the stock query as if the scan
        // screen had returned.
        shadowOf(screen).receiveResult(request.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        EditText goods = screen.findViewById(R.id.et_goods_info);
        Pda.waitUntil("the scan on the stock query", () -> BARCODE.equals(goods.getText().toString()));
    }

    /**
     * An NV21 preview frame, white, with a QR code of the text left of its middle (inside the
     * scan frame).
     */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // Each side of the code is two fifths of the height: for a 640x480 preview, side is 192.
        int side = height * 2 / 5;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luminance plane followed by a half-size interleaved chroma plane,
        // width*height*3/2 bytes in all. Filling with 0xff makes every luminance byte white.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xff);
        // The code is centred at three tenths of the width and in the middle of the height. With
        // 640x480 and side 192, left is 192-96=96 and top is (480-192)/2=144.
        int left = width * 3 / 10 - side / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Only the dark modules are written, as zero luminance in the first plane; the
                    // chroma bytes keep their fill.
                    nv21[(top + y) * width + left + x] = 0;
                }
            }
        }
        return nv21;
    }

    private static Camera openedCamera() throws Exception {
        // The camera that CameraManager opened is private, so it is read by reflection from the
        // singleton. invokePreviewCallback needs that exact Camera.
        Field camera = CameraManager.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        return (Camera) camera.get(CameraManager.get());
    }
}
