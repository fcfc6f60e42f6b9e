/*
 * Lays children out left to right in rows, starting a new row when the next child with its
 * horizontal margins would pass the width inside the padding. onMeasure groups the non-GONE
 * children into lines, records each row's height in lineHeights and sizes the view to that content
 * unless a spec is EXACTLY. onLayout then places children from those lists, so it relies on the
 * latest measure pass.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private List<List<View>> lines = new ArrayList<>();
    private List<Integer> lineHeights = new ArrayList<>();
    /**
     * When true, onLayout drops the left margin of the first child in each row, but onMeasure
     * still counts that margin in the row width.
     */
    private boolean ignoreFirstLeftMargin;

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIgnoreFirstLeftMargin(boolean ignoreFirstLeftMargin) {
        this.ignoreFirstLeftMargin = ignoreFirstLeftMargin;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are relative to this view, so l, t, r and b are not used, and rows start
        // inside the padding.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int childCount;
        MarginLayoutParams params;
        View view;
        int blockLeft;
        int blockRight;
        int blockTop;
        int blockBottom;
        int childLeft;
        int j;
        int size = lines.size();
        for (int i = 0; i < size; i++) {
            List<View> lineViews = lines.get(i);
            // Row height already includes the tallest child's top and bottom margins, so top moves
            // down by exactly that amount.
            int lineHeight = lineHeights.get(i);
            childCount = lineViews.size();
            childLeft = left;
            for (j = 0; j < childCount; j++) {
                view = lineViews.get(j);
                if (view.getVisibility() != GONE) {
                    params = (MarginLayoutParams) view.getLayoutParams();
                    //第一个元素左边距忽略参数
                    blockLeft = childLeft + ((j == 0 && ignoreFirstLeftMargin) ? 0 : params.leftMargin);
                    blockRight = view.getMeasuredWidth() + blockLeft;
                    // Children line up with the row top, offset only by their own topMargin, so a
                    // shorter child is not centred in the row.
                    blockTop = params.topMargin + top;
                    blockBottom = view.getMeasuredHeight() + blockTop;
                    view.layout(blockLeft, blockTop, blockRight, blockBottom);
                    // Example: childLeft 10, leftMargin 4, width 50 and rightMargin 6 lay the
                    // child out from 14 to 64, and the next child starts at 70.
                    blockLeft = blockRight + params.rightMargin;

                    childLeft = blockLeft;
                }

            }
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = this.getChildCount();
        int width = 0;
        int height = 0;
        int contentWidth;
        int childMeasuredWidth;
        int childMeasuredHeight;
        int lineWidth = 0;
        int lineHeight = 0;
        // Row width limit, e.g. 300 minus paddings of 10 and 10 gives 280; an UNSPECIFIED spec of
        // size 0 makes it negative, so every child wraps.
        int actualWidth = sizeWidth - getPaddingLeft() - this.getPaddingRight();
        List<View> lineViews = new ArrayList();
        //清除上一次对象
        lines.clear();
        lineHeights.clear();

        for (int j = 0; j < childCount; j++) {
            View child = this.getChildAt(j);
            if (child.getVisibility() != View.GONE) {
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                childMeasuredWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                childMeasuredHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // Example: with 280 available and children of 100 and 120, a third child of 90
                // gives 310 > 280, which closes the 220-wide row. A first child wider than the
                // limit closes an empty row of height 0 before it.
                if (lineWidth + childMeasuredWidth > actualWidth) {
                    width = Math.max(width, Math.max(lineWidth, childMeasuredWidth));
                    height += lineHeight;
                    lines.add(lineViews);
                    lineViews = new ArrayList();
                    lineHeights.add(lineHeight);
                    lineHeight = childMeasuredHeight;
                    lineWidth = 0;
                }

                lineWidth += childMeasuredWidth;
                lineHeight = Math.max(lineHeight, childMeasuredHeight);
                lineViews.add(child);
            }
        }
        contentWidth = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        int contentHeight = height + (this.getPaddingTop() + lineHeight + this.getPaddingBottom());
        // The last row is always appended; with no visible children it is empty, its height is 0,
        // and the size is just the padding.
        lines.add(lineViews);
        lineHeights.add(lineHeight);
        if (modeWidth != MeasureSpec.EXACTLY) {
            sizeWidth = contentWidth;
        }

        if (modeHeight != MeasureSpec.EXACTLY) {
            sizeHeight = contentHeight;
        }

        setMeasuredDimension(sizeWidth, sizeHeight);
    }

}
