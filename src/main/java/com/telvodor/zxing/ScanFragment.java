/*
 * Embeddable scanner that keeps running after each result instead of closing. It sets up the
 * camera the same way ScanActivity does, but it always uses frame code 1, the vertical frame.
 * Views are bound in onViewCreated, which also initializes CameraManager and starts the scan-line
 * animation. surfaceCreated, or onResume after the first resume, opens the camera and creates the
 * CaptureHandler. showBar shows the text, broadcasts it and posts mCallback to restart decoding
 * after 1000 ms. onPause stops the handler, removes any pending restart and releases the camera.
 */
package com.telvodor.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.Result;

public class ScanFragment extends Fragment implements SurfaceHolder.Callback, ScanCallback{
	public static final String TAG = "CameraTest";
	/**
	 * Posted by showBar to resume scanning after each result, so it must be removed from the
	 * handler in onPause and onDestroy.
	 */
	private Runnable mCallback = new Runnable() {
		@Override
		public void run() {
			mHandler.restartPreviewAndDecode();
		}
	};
	private TextView mBarcodeView;
	private SurfaceHolder mHolder;
	private SurfaceView mSurfaceView;
	private Camera mCamera;

	private CaptureHandler mHandler;
	private ViewfinderView mViewfinder;
	private boolean firstResume = true;

	@Override
	public Rect getBarFrame() {
		// Always code 1, matching initFrame(1) in onViewCreated.
		return this.mViewfinder.getBarFrame(1);
	}

	@Override
	public Handler getHandler() {
		return this.mHandler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Reuses the activity's layout, which also holds the txtResult view this fragment writes
		// to.
		return inflater.inflate(R.layout.activity_scan, container, false);
	}


	public void onDestroy() {
		this.mViewfinder.endAnimator();
		super.onDestroy();

		if (null != this.mCamera)
			this.mCamera.release();
		if (null != this.mHandler)
			this.mHandler.removeCallbacks(this.mCallback);
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "on main activity pause!");

		if (null != this.mHandler) {
			this.mHandler.quitSynchronously();
			// Drops a pending restart so scanning does not resume while paused.
			this.mHandler.removeCallbacks(this.mCallback);
		}
		if (null != this.mCamera) {

			CameraManager ins = CameraManager.get();
			ins.release();
			this.mCamera.release();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!this.firstResume) {
			// On later resumes this reruns the camera setup, because onPause released the camera.
			surfaceCreated(this.mHolder);
		} else {
			this.firstResume = false;
		}

		Log.i(TAG, "onResume");
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		this.mViewfinder = view.findViewById(R.id.viewfinder_view);
		this.mViewfinder.initFrame(1);

		this.mSurfaceView = view.findViewById(R.id.preview_view);
		this.mBarcodeView = view.findViewById(R.id.txtResult);

		this.mHolder = this.mSurfaceView.getHolder();
		this.mHolder.addCallback(this);
		this.mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Uses the host activity as context, and must run before surfaceCreated calls
		// CameraManager.get().
		CameraManager.init(this.getActivity());
		this.mViewfinder.startAnimator();
	}

	@Override
	public void showBar(Bitmap bitmap, Result rawResult) {
		MediaPlayer mp = MediaPlayer.create(this.getActivity(), R.raw.beep);
		if (null != mp) {
			mp.setOnCompletionListener(MediaPlayer::release);
			mp.start();
		}

		// The text stays visible until the next result replaces it.
		this.mBarcodeView.setText(rawResult.getText());
		// Any receiver registered for the "zxing.barcode" action gets each result under the
		// "barcode" extra.
		Intent sendIntent = new Intent("zxing.barcode");
		sendIntent.putExtra("barcode", rawResult.getText());
		this.getActivity().sendBroadcast(sendIntent);
		// Scanning restarts 1000 ms later through mCallback on the same handler.
		this.mHandler.postDelayed(this.mCallback, 1000);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
	                           int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "on surface created");
		this.mCamera = CameraManager.get().openCamera();

		CameraManager ins = CameraManager.get();
		// Configures the opened camera for this holder before the preview starts.
		ins.setPrarameters(this.mHolder);

		try {
			this.mCamera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

		this.mHandler = new CaptureHandler(this);
		this.mHandler.restartPreviewAndDecode();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
