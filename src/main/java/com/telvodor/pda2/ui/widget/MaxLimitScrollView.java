/*
 * Nested scroll view whose height can be capped. The cap comes from the first attribute of its
 * styleable set at construction, or from setMaxHeight later. After each normal measure, a taller
 * result is cut down to the cap; a cap of zero or less leaves the measured height untouched.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.telvodor.pda2.StyleableAttributeIds;

public class MaxLimitScrollView extends NestedScrollView {
    /**
     * In pixels; stays 0, meaning no cap, when the attribute is absent or reading it throws.
     */
    private int maxHeight;

    private void readAttributes(AttributeSet attrs) {
        if (getContext() == null || attrs == null) {
            return;
        }

        TypedArray typedArray = null;
        try {
            typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttributeIds.maxLimitScrollView);
            if (typedArray.hasValue(0)) {
                maxHeight = typedArray.getDimensionPixelOffset(0, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        if (maxHeight > 0) {
            // Example: content measuring 900 px with a 600 px cap reports 600, while content
            // measuring 400 px keeps 400.
            height = getMeasuredHeight() > maxHeight ? maxHeight : height;
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    public MaxLimitScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MaxLimitScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }
}
