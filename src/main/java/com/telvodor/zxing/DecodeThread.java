/*
 * Background thread with its own Looper that hosts the DecodeHandler, set up to read 1D, QR and
 * Data Matrix formats. getHandler blocks other threads on a latch until run has created the
 * handler, so callers receive that handler unless their wait is interrupted.
 */
package com.telvodor.zxing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread {
    private static final String TAG = "DecodeThread";
    private Handler mHandler;
    private ScanCallback activity;
    private final CountDownLatch handlerInitLatch;
    private Hashtable<DecodeHintType, Object> hints;

    public DecodeThread(ScanCallback captureActivity) {
        this.activity = captureActivity;
        this.handlerInitLatch = new CountDownLatch(1);
        this.hints = new Hashtable<DecodeHintType, Object>(3);
        Vector<BarcodeFormat> vectorFormats = new Vector<BarcodeFormat>();
        vectorFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
        vectorFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        vectorFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        this.hints.put(DecodeHintType.POSSIBLE_FORMATS, vectorFormats);
    }
    
    // waits until run() has created the handler
    public Handler getHandler() {
        // An interrupted wait returns whatever mHandler holds at that moment, possibly null.
        try
        {
          this.handlerInitLatch.await();
        }
        catch (InterruptedException e) {}
        return this.mHandler;
    }

    @Override
    public void run() {
        Log.i(TAG, "have not prepare");
        // The Looper must exist before DecodeHandler is built, since its Handler constructor binds
        // to the calling thread's Looper.
        Looper.prepare();
        Log.i(TAG, "after prepare");
        mHandler = new DecodeHandler(activity, this.hints);
        Log.i(TAG, "CountDownLatch--->");
        // Counted down only after mHandler is set, which releases the waiting getHandler calls.
        handlerInitLatch.countDown();
        Log.i(TAG, "CountDownLatch##end");
        Log.i(TAG, "have not loop");
        Looper.loop();
        Log.i(TAG, "after loop");
    }

}
