/*
 * Keeps a swipe-to-refresh layout from taking horizontal drags away from its child views. On each
 * touch-down it records the start point and clears a per-gesture flag. On each move it compares
 * horizontal and vertical travel. When a mostly horizontal drag began near the top of the layout,
 * it sets the flag and declines interception for the rest of the gesture. Up or cancel clears the
 * flag, and any gesture not claimed this way goes to the normal refresh handling.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvodor.pda2.ext.DensityUtil;

/**
 * 解决SwipeRefreshLayout和HorizontalScrollView等水平滑动控件的冲突问题
 */

public final class HCSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Set once a gesture is judged horizontal; while true, every later move of that gesture is
     * left to the children.
     */
    private boolean vpIsDragging;
    private float downX, downY, moveX, moveY;

    public final boolean getVpIsDragging() {
        return this.vpIsDragging;
    }

    public final float getX1() {
        return this.downX;
    }

    public final float getX2() {
        return this.moveX;
    }

    public final float getY1() {
        return this.downY;
    }

    public final float getY2() {
        return this.moveY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Integer action;
        if (ev != null) {
            action = ev.getAction();
        } else {
            action = null;
        }

        if (action!=null && action == MotionEvent.ACTION_DOWN) {
            this.downX = ev.getX();
            this.downY = ev.getY();
            this.vpIsDragging = false;
        } else if (action!=null && action == MotionEvent.ACTION_MOVE) {
            if (this.vpIsDragging) {
                return false;
            }

            this.moveX = ev.getX();
            this.moveY = ev.getY();
            // Example: a down at (100, 50) and a move to (160, 70) give 60 px horizontal against
            // 20 px vertical, so the drag goes to the child as long as y 50 lies within 180 dp of
            // this layout's top.
            if (Math.abs(this.downX - this.moveX) > Math.abs(this.downY - this.moveY) && this.downY <= DensityUtil.dipToPixels(180)) {
                this.vpIsDragging = true;
                return false;
            }
        } else if ((action!=null && action == MotionEvent.ACTION_UP) || (action!=null && action == MotionEvent.ACTION_CANCEL)) {
            this.vpIsDragging = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public final void setVpIsDragging(boolean vpIsDragging) {
        this.vpIsDragging = vpIsDragging;
    }

    public final void setX1(float x1) {
        this.downX = x1;
    }

    public final void setX2(float x2) {
        this.moveX = x2;
    }

    public final void setY1(float y1) {
        this.downY = y1;
    }

    public final void setY2(float y2) {
        this.moveY = y2;
    }

    public HCSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
