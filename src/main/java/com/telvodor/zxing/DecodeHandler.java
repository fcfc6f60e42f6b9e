/*
 * Runs on the decode thread and decodes one NV21 preview frame per decode message. It builds three
 * luminance views of the frame (unrotated, turned 90 degrees, turned 180 degrees), crops each to
 * the scan frame mapped into camera pixels, and tries the reader on every view. The outcome goes
 * back to the ScanCallback's handler as decode_faild or decode_success, and that reply drives the
 * request for the next frame.
 */
package com.telvodor.zxing;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

public class DecodeHandler extends Handler {
    private static final String TAG = "DecodeHandler";
    private ScanCallback activity;
    private boolean isRunning = true;
    private MultiFormatReader multiFormatReader;

    public DecodeHandler(ScanCallback captureActivity,
            Hashtable<DecodeHintType, Object> hashtable) {
        this.activity = captureActivity;
        this.multiFormatReader = new MultiFormatReader();
        this.multiFormatReader.setHints(hashtable);
    }

    /**
     * width and height are the preview size from the message args; the loops below move only the
     * first width*height bytes, the luminance plane of NV21.
     */
    public void decode(byte[] data, int width, int height) {

        byte[] nv21_rotated = new byte[data.length];
        byte[] nv21_rotated_2 = new byte[data.length];

        // 旋转nv21
        for (int y = 0; y < height; y++) {
            // Clockwise turn: pixel (x, y) lands in row x, column height-1-y of an image height
            // wide. With width 4 and height 2, (0, 0) goes to index 1 and (3, 1) to index 6.
            for (int x = 0; x < width; x++)
                nv21_rotated[x * height + height - y - 1] = data[x + y * width];// 旋转90度
        }

        // Reverses pixel order, a 180-degree turn of the same size: with width 4 and height 2, (0,
        // 0) goes to index 7 and (3, 1) to index 0.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                nv21_rotated_2[width * height - 1 - x - y * width] = data[x + y * width];// 旋转一次180度
        }
        
        // The frame is in screen pixels and is rescaled in this Rect itself; since the preview is
        // shown turned 90 degrees, screen x scales by preview height and screen y by preview
        // width. Screen 1080x1920, preview 1280x720: left 540 becomes 540 * 720 / 1080 = 360, top
        // 960 becomes 960 * 1280 / 1920 = 640; division truncates.
        Rect cameraFrame = activity.getBarFrame();
        
        Point cameraResolution = CameraManager.get().getCameraResolution();
        Point screenResolution = CameraManager.get().getScreenResolution();
        
        // 把屏幕分辨率换到照相机分辨率
        cameraFrame.left =cameraFrame.left * cameraResolution.y / screenResolution.x;
        cameraFrame.right =cameraFrame.right * cameraResolution.y / screenResolution.x;
        cameraFrame.top=cameraFrame.top * cameraResolution.x / screenResolution.y;
        cameraFrame.bottom=cameraFrame.bottom * cameraResolution.x / screenResolution.y;
        
        // 转码成YUV, (data, width, height, left, top, w, h)
        PlanarYUVLuminanceSource planarYUVLuminanceSource = null;
        PlanarYUVLuminanceSource planarYUVLuminanceSource_rotated = null;
        PlanarYUVLuminanceSource planarYUVLuminanceSource_rotated_2 = null;
        // Only NV21 frames get sources; for any other format the method returns below without
        // sending a message.
        if (CameraManager.get().getPreviewFormat() == ImageFormat.NV21) {
            // The unrotated frame is in sensor orientation, so the crop is transposed: left offset
            // is the frame top, top offset is height minus frame right, sizes swapped. With height
            // 720 and right 600 the crop starts 120 rows down.
            planarYUVLuminanceSource = new PlanarYUVLuminanceSource(data,
                    width , height , cameraFrame.top, height - cameraFrame.right,
                    cameraFrame.height(), cameraFrame.width());
            // The clockwise copy is height wide and width tall, so the mapped frame applies
            // unchanged.
            planarYUVLuminanceSource_rotated = new PlanarYUVLuminanceSource(nv21_rotated,
                    height , width , cameraFrame.left , cameraFrame.top,
                    cameraFrame.width(), cameraFrame.height());
            // The 180-degree copy is cropped with left offset width - bottom and top offset equal
            // to the frame left, sizes swapped as for the unrotated view.
            planarYUVLuminanceSource_rotated_2 = new PlanarYUVLuminanceSource(nv21_rotated_2,
                    width, height, width - cameraFrame.bottom,cameraFrame.left,
                        cameraFrame.height(), cameraFrame.width());
        }

        if (null == planarYUVLuminanceSource) {
            Log.i(TAG, "source is null");
            return;
        }

        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(planarYUVLuminanceSource));
        BinaryBitmap binaryBitmap_rotate = new BinaryBitmap(new HybridBinarizer(planarYUVLuminanceSource_rotated));
        BinaryBitmap binaryBitmap_rotate_2 = new BinaryBitmap(new HybridBinarizer(planarYUVLuminanceSource_rotated_2));

        Result result = null;
        Result result_rotated = null;
        Result result_rotated_2 = null;

        // Each view is tried on its own; not finding a code leaves that result null, and reset in
        // finally clears reader state before the next try.
        try {
            result = multiFormatReader.decodeWithState(binaryBitmap);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } finally {
            multiFormatReader.reset();
        }

        try {
            result_rotated = multiFormatReader.decodeWithState(binaryBitmap_rotate);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } finally {
            multiFormatReader.reset();
        }
        
        try {
            result_rotated_2 = multiFormatReader.decodeWithState(binaryBitmap_rotate_2);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } finally {
            multiFormatReader.reset();
        }

        // The frame fails only when none of the three attempts finds a code.
        if ((result == null) && (result_rotated == null) && (result_rotated_2 == null)) {
            this.activity.getHandler().obtainMessage(Co.decode_faild).sendToTarget();
            return;
        }
        Log.i(TAG, "decode success!");

        // When several views decode, the later check wins: the 180-degree result over the
        // 90-degree one over the unrotated one; the bitmap still comes from the unrotated crop.
        Message message = null;
        if (result != null)
            message = this.activity.getHandler().obtainMessage(Co.decode_success, result);
        if (result_rotated != null)
            message = this.activity.getHandler().obtainMessage(Co.decode_success, result_rotated);
        if (result_rotated_2 != null)
            message = this.activity.getHandler().obtainMessage(Co.decode_success, result_rotated_2);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", planarYUVLuminanceSource.renderCroppedGreyscaleBitmap());
        message.setData(bundle);
        message.sendToTarget();
        return;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case Co.decode:
                if (!isRunning) {
                    return;
                } else {
                    // Any exception thrown while decoding is reported as decode_faild, so the
                    // capture handler still asks for the next frame.
                    try {
                        decode((byte[]) message.obj, message.arg1, message.arg2);
                    } catch (Exception e) {
                        this.activity.getHandler().obtainMessage(Co.decode_faild).sendToTarget();
                    }
                }
                break;
            case Co.quit:
                Log.i(TAG, "quit");
                isRunning = false;
                // Quitting this thread's Looper lets DecodeThread.run return, which is what the
                // join in quitSynchronously waits for.
                Looper.myLooper().quit();
                break;
        }
    }
}
