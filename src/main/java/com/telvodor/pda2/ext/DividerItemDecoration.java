/*
 * Draws grid dividers for a RecyclerView with the theme's listDivider drawable. Each visible child
 * gets a line under it, except the last child in layout order, plus vertical lines on any side
 * that is not a column edge. A child's column comes from its adapter position modulo the span
 * count given to the constructor. If the theme gives no drawable, offsets are zero and nothing is
 * drawn.
 */
package com.telvodor.pda2.ext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] DIVIDER_ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private final Drawable mDivider;
    private final int mSpanCount;
    private final int mDividerWidth;
    private final int mDividerHeight;

    public DividerItemDecoration(Context context, int spanCount) {
        // The styled attribute array is recycled as soon as the drawable has been read from it, as
        // TypedArray requires.
        final TypedArray typedArray = context.obtainStyledAttributes(DIVIDER_ATTRS);
        mDivider = typedArray.getDrawable(0);
        typedArray.recycle();
        mDividerWidth = 1;
        mDividerHeight = 1;
        mSpanCount = spanCount;
    }

    private boolean isNotFirstColumn(RecyclerView parent, View view) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // mSpanCount must not be zero. With span 3, position 4 gives 4 % 3 = 1, so that child is
        // not in the first column.
        return childAdapterPosition % mSpanCount != 0;
    }

    private boolean isNotLastColumn(RecyclerView parent, View view) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // With span 3, position 5 gives (5+1) % 3 = 0, so it is in the last column; position 4
        // gives 2, so it is not.
        return (childAdapterPosition + 1) % mSpanCount != 0;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Width and height are both 1, so integer halving gives 0 and every offset set here is 0.
        outRect.set(mDividerWidth / 2, mDividerHeight / 2, mDividerWidth / 2, mDividerHeight / 2);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childAdapterPosition = parent.getChildAdapterPosition(child);
            int left = child.getLeft() - params.leftMargin;
            // The right edge reaches one divider width past the child, so the bottom line also
            // covers the corner under the right-hand vertical divider.
            final int right = child.getRight() + params.rightMargin + mDividerWidth;
            int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // Only the last child in layout order loses its bottom line; earlier children in the
            // same row still get theirs.
            if (i < childCount - 1) {
                final View nextChild = parent.getChildAt(i + 1);
                final RecyclerView.LayoutParams childParams = (RecyclerView.LayoutParams) nextChild.getLayoutParams();
                mDivider.setBounds(left, bottom, right, bottom + mDividerHeight);
                mDivider.draw(c);
            }
            if (isNotFirstColumn(parent, child)) {
                // left moves one divider width outward, so the vertical line sits just outside the
                // child's left margin.
                left -= mDividerWidth;
                mDivider.setBounds(left, top, left + mDividerWidth, bottom);
                mDivider.draw(c);
            }
            if (isNotLastColumn(parent, child)) {
                mDivider.setBounds(right, top, right + mDividerWidth, bottom);
                mDivider.draw(c);
            }
        }
    }
}
