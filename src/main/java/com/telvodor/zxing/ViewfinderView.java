/*
 * Overlay that dims the screen outside a scan frame, outlines the frame in green and sweeps a
 * translucent green line across it. All frame geometry comes from the display size read in the
 * constructor, so getBarFrame returns the same rectangle the scanners decode from. initFrame must
 * run before onDraw and startAnimator: it stores the frame type and rectangle and adds the
 * scan-line child view, and startAnimator needs that view. drawBitmap sets an optional bitmap that
 * is drawn scaled into the frame.
 */
package com.telvodor.zxing;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class ViewfinderView extends FrameLayout {

	public static final int HEIGHT = 500;
	/**
	 * Lower limit in pixels on the vertical frame's width for narrow screens.
	 */
	public static final int MIN_WIDTH = 240;
	private Rect rect;

	private Paint mPaint = new Paint();
	/**
	 * Full display size in pixels, read once; frame math and dimming use it, not the view's own
	 * size.
	 */
	private Point screen;

	private Bitmap bitmap;
	private View mScanLine;
	private ObjectAnimator mScanLineAnimator;
	private int frameType;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.screen = new Point();
		display.getSize(this.screen);
	}

	private int dp2px(Context context, int dpVal) {
		// Rounds to the nearest pixel, so 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25, which
		// becomes 3 px.
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	private Rect getHorizontalFrame() {
		Rect r = new Rect();
		// On a 1080x1920 screen this gives w=432, h=1536, l=324 and t=192, so the frame is
		// Rect(324, 192, 756, 1728), tall and centered.
		int w = this.screen.x * 2 / 5;
		int h = this.screen.y * 4 / 5;
		int l = (this.screen.x - w) / 2;
		int t = (this.screen.y - h) / 2;
		r.left = l;
		r.top = t;
		r.right = l + w;
		r.bottom = t + h;
		return r;
	}

	private Rect getVerticalFrame() {
		Rect r = new Rect();
		// On a 1080x1920 screen dim=972, l=54, t=(1920-972)/4=237 and bottom=237+648=885, giving a
		// frame 972 wide and 648 tall; height is always 3/5 of screen width.
		int dim = this.screen.x * 9 / 10;
		if (dim < MIN_WIDTH) {
			dim = MIN_WIDTH;
		}

		int l = (this.screen.x - dim) / 2;
		// Taking a quarter of the leftover height places the frame above the center of the screen.
		int t = (this.screen.y - dim) / 4;
		r.left = l;
		r.top = t;
		r.right = l + dim;
		r.bottom = t + this.screen.x * 3 / 5;
		return r;
	}

	private void initScanLine() {
		// Only one scan line is ever added, so a later initFrame call keeps the first line's
		// geometry.
		if (this.mScanLine == null) {
			this.mScanLine = new View(this.getContext());

			FrameLayout.LayoutParams params;
			if (this.frameType == 0) {
				params = new FrameLayout.LayoutParams(dp2px(this.getContext(), 1), rect.height() - 4);
				params.setMargins(0, rect.top + 2, 0, 0);
				this.mScanLine.setTranslationX(rect.right);
			} else {
				params = new FrameLayout.LayoutParams(rect.width() - 4, dp2px(this.getContext(), 1));
				params.setMargins(rect.left + 2, 0, 0, 0);
				this.mScanLine.setTranslationY(rect.top);
			}

			this.mScanLine.setBackgroundColor(Color.GREEN);
			this.mScanLine.setAlpha(0.4f);

			this.addView(this.mScanLine, params);
		}
	}

	public void drawBitmap(Bitmap bmap) {
		this.bitmap = bmap;
		this.invalidate();
	}

	public void endAnimator() {
		if (this.mScanLineAnimator != null) {
			this.mScanLineAnimator.cancel();
			this.mScanLineAnimator.end();
			// Clearing the field lets a later startAnimator build a fresh animator.
			this.mScanLineAnimator = null;
		}
	}

	public Rect getBarFrame(int code) {
		// Code 0 gives the horizontal frame; any other value gives the vertical one.
		return code == 0 ? this.getHorizontalFrame() : this.getVerticalFrame();
	}

	public void initFrame(int code) {
		this.frameType = code;
		rect = this.getBarFrame(code);
		initScanLine();
	}

	protected void onDraw(Canvas canvas) {
		this.mPaint.setStyle(Paint.Style.FILL);
		this.mPaint.setColor(0xb0000000);
		// Four bands cover the area around the frame, leaving the frame itself clear so the
		// preview shows through; alpha 0xb0 is about 69% opaque.
		canvas.drawRect(0.0F, 0.0F, this.screen.x, this.rect.top, this.mPaint);
		canvas.drawRect(0.0F, this.rect.bottom, this.screen.x, this.screen.y, this.mPaint);
		canvas.drawRect(0.0F, this.rect.top, this.rect.left, this.rect.bottom, this.mPaint);
		canvas.drawRect(this.rect.right, this.rect.top, this.screen.x, this.rect.bottom, this.mPaint);
		this.mPaint.setColor(Color.GREEN);
		this.mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(rect, this.mPaint);
		if (this.bitmap != null) {
			// A null source rect scales the whole bitmap to fill the frame.
			canvas.drawBitmap(this.bitmap, null, this.rect, this.mPaint);
		}

	}

	public void startAnimator() {
		// Does nothing until initFrame has created the scan line.
		if (this.mScanLine == null) {
			return;
		}

		if (this.mScanLineAnimator == null) {
			if (this.frameType == 0) {
				// Three keyframes make one full sweep out and back every 3000 ms, repeated forever
				// at constant speed.
				mScanLineAnimator = ObjectAnimator.ofFloat(this.mScanLine, "translationX",
						this.rect.right, this.rect.left, this.rect.right);
			} else {
				mScanLineAnimator = ObjectAnimator.ofFloat(this.mScanLine, "translationY",
						this.rect.top, this.rect.bottom, this.rect.top);
			}
			this.mScanLineAnimator.setDuration(3000);
			this.mScanLineAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			this.mScanLineAnimator.setInterpolator(new LinearInterpolator());
			this.mScanLineAnimator.start();
		}
	}
}
