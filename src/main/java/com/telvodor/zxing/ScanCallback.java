/*
 * Lets decoding code reach its host's handler and frame, and deliver results.
 */
package com.telvodor.zxing;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import com.google.zxing.Result;

public interface ScanCallback{
	void showBar(Bitmap bitmap, Result result);
	Handler getHandler();
	Rect getBarFrame();
}
