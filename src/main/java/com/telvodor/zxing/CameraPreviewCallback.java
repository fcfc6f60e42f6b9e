/*
 * Passes one preview frame to the set handler as a message whose obj is the frame bytes and whose
 * arg1 and arg2 are the preview width and height, which DecodeHandler uses as the frame size.
 */
package com.telvodor.zxing;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

public class CameraPreviewCallback implements Camera.PreviewCallback
{
  private Handler mHandler;
  private int mWhat;
  private Point cameraResolution;

  @Override
  public void onPreviewFrame(byte[] data, Camera camera)
  {
    if (mHandler == null) return;
    Message message = this.mHandler.obtainMessage(this.mWhat, data);
    message.arg1 = this.cameraResolution.x;
    message.arg2 = this.cameraResolution.y;
    message.sendToTarget();
  }

  public void release()
  {
    if (this.mHandler != null) {
      this.mHandler.removeCallbacksAndMessages(null);
      this.mHandler = null;
    }
  }

  public void setHandler(Handler handler, int what)
  {
    this.mHandler = handler;
    this.mWhat = what;
    // The resolution is copied here, so setPrarameters must have run first or onPreviewFrame meets
    // a null point.
    this.cameraResolution = CameraManager.get().getCameraResolution();
  }
}
