/*
 * Handler on the creating thread's Looper that starts the decode thread and drives two loops: each
 * auto_focus message requests the next autofocus, and each decode_faild message requests another
 * preview frame for the decode thread. A decode_success hands the bitmap and result to the
 * ScanCallback and requests no new frame, so scanning waits for restartPreviewAndDecode. STOP ends
 * both loops.
 */
package com.telvodor.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.Result;

public class CaptureHandler extends Handler {
    public static final int RUNNING = 2;
    public static final int STOP = 1;
    private final ScanCallback callback;
    private final DecodeThread mDecodeThread;
    private int status;

    public CaptureHandler(ScanCallback captureActivity) {
        this.callback = captureActivity;
        this.mDecodeThread = new DecodeThread(this.callback);
        this.mDecodeThread.start();
        this.status = RUNNING;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case Co.auto_focus:
                if (status == STOP)
                    return;
                Log.i("CaptureHanlder", "request next auto focus");
                CameraManager.get().requestAutoFocus(this, message.what);
                break;
            case Co.decode_faild:
                if (status == RUNNING) {
                    CameraManager.get().requestPreview(mDecodeThread.getHandler(), Co.decode);
                }
                break;
            case Co.decode_success:
                Log.i("decode", "decode success");
                callback.showBar((Bitmap) message.getData().getParcelable("bitmap"), (Result) message.obj);
                break;
        }
    }
    
    /**
     * STOP is set first so messages already queued cannot restart the loops; the join blocks until
     * the decode looper has quit, and only then are leftover messages here removed.
     */
    public void quitSynchronously() {
        this.status = STOP;
        CameraManager.get().stopPreview();
        Message message = mDecodeThread.getHandler().obtainMessage(Co.quit);
        message.sendToTarget();
        try {
            mDecodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(Co.auto_focus);
        removeMessages(Co.decode_faild);
        removeMessages(Co.decode_success);
    }

    /**
     * Starts both loops; the camera must already be open and configured.
     */
    public void restartPreviewAndDecode() {
        CameraManager.get().requestPreview(mDecodeThread.getHandler(), Co.decode);
        CameraManager.get().requestAutoFocus(this, Co.auto_focus);
    }
    
}
