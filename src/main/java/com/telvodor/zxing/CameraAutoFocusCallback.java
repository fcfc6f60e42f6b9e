/*
 * Autofocus callback that, after each focus attempt whether or not it succeeded, posts the stored
 * what code to the set handler 1.5 seconds later; release clears pending messages and the handler.
 */
package com.telvodor.zxing;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

public class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

  private Handler mHandler;
  private int what;

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    if (mHandler != null) {
      Message message = mHandler.obtainMessage(what);
      // CaptureHandler answers this message by requesting the next autofocus, so the delay sets
      // the pace of the focus cycle.
      mHandler.sendMessageDelayed(message, 1500L);
    }
  }

  public void release()
  {
    if (mHandler != null) {
      this.mHandler.removeCallbacksAndMessages(null);
      this.mHandler = null;
    }
  }

  public void setHandler(Handler handler, int what)
  {
    this.mHandler = handler;
    this.what = what;
  }
}
