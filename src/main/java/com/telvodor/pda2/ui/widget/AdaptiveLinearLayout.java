/*
 * LinearLayout whose measured size is kept between optional minimum and maximum widths and
 * heights, in pixels. The limits come from styleable attributes at construction, or from setLimits
 * and setMaxHeight, which request a new layout. onMeasure first narrows the parent's specs to the
 * maximums and measures. It then measures again at the minimum for any axis whose result fell
 * short and whose spec was not EXACTLY.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telvodor.pda2.StyleableAttributeIds;

public class AdaptiveLinearLayout extends LinearLayout {

    private int minHeight;

    private int maxHeight;

    private int minWidth;

    private int maxWidth;

    public AdaptiveLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * A limit of 0 or less means no maximum. A larger size is cut to the limit: AT_MOST stays
     * AT_MOST, other modes become EXACTLY. For example, AT_MOST 800 with limit 500 gives AT_MOST
     * 500.
     */
    private int clampSpec(int originSpec, int limit) {
        if (limit > 0) {
            int size = MeasureSpec.getSize(originSpec);
            if (size > limit) {
                int mode = MeasureSpec.getMode(originSpec);
                if (mode == MeasureSpec.AT_MOST) {
                    originSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
                } else {
                    originSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.EXACTLY);
                }
            }
        }
        return originSpec;
    }

    private int ensureMinHeight(int limit) {
        // Uses the height from the first measure pass. For example, minHeight 120 with a measured
        // 80 under AT_MOST gives EXACTLY 120. An EXACTLY spec, or a minHeight of 0, leaves the
        // spec unchanged.
        if (MeasureSpec.getMode(limit) != MeasureSpec.EXACTLY && getMeasuredHeight() < minHeight) {
            return MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY);
        }
        return limit;
    }

    private int ensureMinWidth(int limit) {
        // Same rule as ensureMinHeight, applied to width.
        if (MeasureSpec.getMode(limit) != MeasureSpec.EXACTLY && getMeasuredWidth() < minWidth) {
            return MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY);
        }
        return limit;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Array indices 0 to 3 are read as maxHeight, maxWidth, minHeight and minWidth. A missing
        // attribute gives 0, which means no limit.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttributeIds.adaptiveLinearLayout);
        minWidth = array.getDimensionPixelSize(3, 0);
        maxWidth = array.getDimensionPixelSize(1, 0);
        minHeight = array.getDimensionPixelSize(2, 0);
        maxHeight = array.getDimensionPixelSize(0, 0);
        array.recycle();
    }

    public void setLimits(int maxHeight, int minHeight) {
        this.maxHeight = maxHeight;
        this.minHeight = minHeight;
        requestLayout();
    }

    /**
     * 先按最大宽高限制测量，测量结果小于最小宽高时再按最小宽高重新测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = clampSpec(widthMeasureSpec, maxWidth);

        int height = clampSpec(heightMeasureSpec, maxHeight);

        super.onMeasure(width, height);

        int newWidth = ensureMinWidth(width);
        int newHeight = ensureMinHeight(height);
        // The second measure runs only when a minimum changed a spec.
        if (width != newWidth || height != newHeight) {
            super.onMeasure(newWidth, newHeight);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }
}
