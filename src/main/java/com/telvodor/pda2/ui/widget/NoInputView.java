/*
 * Text view that draws its own blinking caret instead of taking keyboard input. Callers drive
 * focus through onFocusGained and onFocusLost. These set a focus flag kept apart from the
 * platform's view focus, tell an optional listener the new state, and start or stop the blink. The
 * blink is one lazily built runnable that flips the caret flag, redraws and reposts itself every
 * 500 ms. onDraw paints a vertical line at the left padding edge only while both flags are true.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.telvodor.pda2.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class NoInputView extends AppCompatTextView {
    private Paint cursorPaint = new Paint();
    private boolean focused;
    private Function1<? super Boolean, Unit> focusListener;
    private boolean cursorVisible;
    /**
     * Holds a single runnable instance, so the one posted by the blink and the one passed to
     * removeCallbacks are the same object.
     */
    private final Lazy mCursorBlinkRunnable;

    private final Runnable getMCursorBlinkRunnable() {
        return (Runnable) this.mCursorBlinkRunnable.getValue();
    }

    private final void startCursorBlink() {
        this.cursorVisible = true;
        this.postInvalidate();
        // The first flip comes 500 ms after the caret is shown, so it stays visible at least that
        // long.
        this.postDelayed(this.getMCursorBlinkRunnable(), 500L);
    }

    private final void stopCursorBlink() {
        this.cursorVisible = false;
        // removeCallbacks drops every pending post of this runnable, which also ends the chain of
        // reposts.
        this.removeCallbacks(this.getMCursorBlinkRunnable());
        this.postInvalidate();
    }

    public final void onFocusLost() {
        this.focused = false;
        Function1<? super Boolean, Unit> listener = this.focusListener;
        if (listener != null) {
            listener.invoke(false);
        }

        this.stopCursorBlink();
    }

    public final void onFocusGained() {
        this.focused = true;
        Function1<? super Boolean, Unit> listener = this.focusListener;
        if (listener != null) {
            listener.invoke(true);
        }

        this.startCursorBlink();
    }

    public final boolean hasInputFocus() {
        return this.focused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.focused && this.cursorVisible) {
            int start = this.getPaddingLeft();
            int top = this.getPaddingTop();
            // The line spans the content height between top and bottom padding, drawn with the
            // primary color and caret stroke width set in the constructor.
            int bottom = this.getHeight() - this.getPaddingBottom();
            canvas.drawLine(start, top, start, bottom, this.cursorPaint);
        }

    }

    public final void setFocusListener(Function1<? super Boolean, Unit> focusListener) {
        this.focusListener = focusListener;
    }

    public NoInputView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.cursorPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        this.cursorPaint.setStrokeWidth(this.getResources().getDimension(R.dimen.cursorWidth));
        this.cursorPaint.setAntiAlias(true);
        this.cursorVisible = true;
        this.mCursorBlinkRunnable = LazyKt.lazy(new CursorBlinkFactory());
    }

    public NoInputView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 replaces attrs with null and mask bit 4 replaces defStyleAttr with 0; the
        // marker argument is not used.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public NoInputView(Context context, AttributeSet attrs) {
        // Passes mask 4, so the style attribute becomes 0 while attrs is kept.
        this(context, attrs, 0, 4, null);
    }

    public static final boolean isCursorVisible(NoInputView view) {
        return view.cursorVisible;
    }

    public static final void setCursorVisible(NoInputView view, boolean visible) {
        view.cursorVisible = visible;
    }

    private final class CursorBlinkFactory extends Lambda implements Function0 {
        CursorBlinkFactory() {
            super(0);
        }

        // 光标闪烁：每500ms切换一次可见状态
        public final Runnable invoke() {
            return new Runnable() {
                public void run() {
                    NoInputView.setCursorVisible(NoInputView.this, !NoInputView.isCursorVisible(NoInputView.this));
                    NoInputView.this.postInvalidate();
                    NoInputView.this.postDelayed(this, 500L);
                }
            };
        }
    }
}
