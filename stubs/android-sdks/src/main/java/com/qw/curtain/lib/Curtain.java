/*
 * Shows the guide as a full-screen dialog with a transparent window. MaskLayout paints a
 * translucent dark layer over its whole area, with an even-odd hole cut at the target view's
 * rectangle on screen, and the top layout is inflated into that layer. The callback gets onShow
 * right after the dialog is shown and onDismiss from the dialog's dismiss listener.
 */
package com.qw.curtain.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Curtain guide library (com.qw:curtain, not served by Maven Central): a
 * full-screen dialog that darkens the screen except the highlighted view and shows a layout on
 * top. Only the calls the app makes are here.
 */
public class Curtain {

    private final Context context;
    private View target;
    private int topViewId;
    private CallBack callBack;
    private boolean cancelBackPressed = true;

    public Curtain(Fragment fragment) {
        this.context = fragment.requireActivity();
    }

    public Curtain with(View view) {
        this.target = view;
        return this;
    }

    public Curtain setTopView(int layoutId) {
        this.topViewId = layoutId;
        return this;
    }

    public Curtain setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public Curtain setCancelBackPressed(boolean cancelBackPressed) {
        this.cancelBackPressed = cancelBackPressed;
        return this;
    }

    public void show() {
        GuideDialog dialog = new GuideDialog();
        dialog.show();
        if (callBack != null) {
            callBack.onShow(dialog);
        }
    }

    public interface CallBack {
        void onShow(IGuide iGuide);

        void onDismiss(IGuide iGuide);
    }

    private class GuideDialog extends Dialog implements IGuide {

        private final FrameLayout content;

        GuideDialog() {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            content = new MaskLayout(context);
            if (topViewId != 0) {
                LayoutInflater.from(context).inflate(topViewId, content, true);
            }
            setContentView(content);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            setCancelable(cancelBackPressed);
            setOnDismissListener(dialog -> {
                if (callBack != null) {
                    callBack.onDismiss(this);
                }
            });
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends View> T findViewByIdInTopView(int id) {
            return (T) content.findViewById(id);
        }

        @Override
        public void dismissGuide() {
            dismiss();
        }
    }

    /**
     * Darkens everything but the target's area.
     */
    private class MaskLayout extends FrameLayout {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(0xaa000000);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path mask = new Path();
            mask.setFillType(Path.FillType.EVEN_ODD);
            mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (target != null) {
                int[] origin = new int[2];
                int[] at = new int[2];
                getLocationOnScreen(origin);
                target.getLocationOnScreen(at);
                Rect hole = new Rect(at[0] - origin[0], at[1] - origin[1],
                        at[0] - origin[0] + target.getWidth(), at[1] - origin[1] + target.getHeight());
                mask.addRect(hole.left, hole.top, hole.right, hole.bottom, Path.Direction.CW);
            }
            canvas.drawPath(mask, paint);
        }
    }
}
