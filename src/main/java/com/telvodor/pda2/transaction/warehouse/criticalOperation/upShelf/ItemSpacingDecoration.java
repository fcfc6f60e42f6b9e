/*
 * Leaves an 8dp gap, converted to pixels by DensityUtil, below each list item after the default
 * offsets are applied.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.upShelf;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.ext.DensityUtil;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    ItemSpacingDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = DensityUtil.dipToPixels(8);
    }
}
