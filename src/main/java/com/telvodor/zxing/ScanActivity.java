/*
 * Full-screen barcode scanner that hands the decoded text back to the activity that started it.
 * onCreate reads the "request" extra to choose the frame shape, hooks the preview surface's
 * callbacks and initializes CameraManager. surfaceCreated then opens and configures the camera,
 * starts the preview and creates a CaptureHandler. That handler calls back through the
 * ScanCallback methods for the frame rectangle and delivers the result to showBar, which beeps,
 * returns RESULT_OK and finishes. A failure to open the camera finishes with RESULT_CANCELED
 * instead.
 */
package com.telvodor.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;

public class ScanActivity extends Activity implements SurfaceHolder.Callback, ScanCallback{
	public static final String TAG = "CameraTest";
	private SurfaceHolder mHolder;
	private SurfaceView mSurfaceView;
	private Camera mCamera;

	private CaptureHandler mHandler;
	private ViewfinderView mViewfinder;
	/**
	 * Frame type from the "request" extra: 0 selects ViewfinderView's horizontal frame and any
	 * other value selects the vertical one.
	 */
	private int code;
	/**
	 * Lets onResume skip its own camera setup on the first resume, where the holder's
	 * surfaceCreated callback does that work.
	 */
	private boolean firstResume = true;

	@Override
	public Rect getBarFrame() {
		// The rectangle is recomputed from the screen size on each call, using the same code as
		// initFrame, so it matches the frame that is drawn.
		return this.mViewfinder.getBarFrame(this.code);
	}

	@Override
	public Handler getHandler() {
		return this.mHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);

		this.mViewfinder = this.findViewById(R.id.viewfinder_view);

		// With the default of 1, callers that send no extra get the vertical frame.
		this.code = this.getIntent().getIntExtra("request", 1);

		this.mViewfinder.initFrame(this.code);

		this.mSurfaceView = this.findViewById(R.id.preview_view);

		this.mHolder = this.mSurfaceView.getHolder();
		this.mHolder.addCallback(this);
		this.mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// CameraManager must be initialized here because surfaceCreated calls CameraManager.get().
		CameraManager.init(this);
		this.mViewfinder.startAnimator();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "on main activity destroy!");

		if (null != this.mCamera)
			this.mCamera.release();

		this.mViewfinder.endAnimator();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "on main activity pause!");

		if (null != this.mHandler) {
			this.mHandler.quitSynchronously();
		}
		if (null != this.mCamera) {

			CameraManager ins = CameraManager.get();
			ins.release();
			this.mCamera.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!this.firstResume) {
			// onPause released the camera, so later resumes run the camera setup again by hand.
			surfaceCreated(this.mHolder);
		} else {
			this.firstResume = false;
		}

		Log.i(TAG, "on main activity resume!");
	}

	@Override
	public void showBar(Bitmap bitmap, Result rawResult) {
		MediaPlayer mp = MediaPlayer.create(this, R.raw.beep);
		if (null != mp) {
			// The player releases itself once the beep finishes, so no reference is kept.
			mp.setOnCompletionListener(MediaPlayer::release);
			mp.start();
		}
		Intent data = new Intent();
		// The caller reads the decoded text under the "barcode" key.
		data.putExtra("barcode", rawResult.getText());
		this.setResult(RESULT_OK, data);
		this.finish();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.i(TAG, "on surface changed!");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			Log.i(TAG, "on surface created");
			this.mCamera = CameraManager.get().openCamera();
			if (null == this.mCamera)
				throw new IllegalStateException("no camera");

			CameraManager ins = CameraManager.get();
			// Parameters are set on the holder before startPreview below.
			ins.setPrarameters(this.mHolder);

			try {
				if (null != this.mCamera) {
					this.mCamera.startPreview();
				}
			} catch (Exception e) {
				// A preview failure is only logged, and the handler is still created.
				Log.e(TAG, e.getMessage());
			}

			this.mHandler = new CaptureHandler(this);
			this.mHandler.restartPreviewAndDecode();
		} catch (Exception e) {
			// Any failure above ends the activity with RESULT_CANCELED and no data.
			Log.e(TAG, "camera could not be opened", e);
			this.setResult(RESULT_CANCELED);
			this.finish();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "on surface destroyed!");
	}
}
