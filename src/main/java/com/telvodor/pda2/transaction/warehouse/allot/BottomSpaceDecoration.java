/*
 * Adds 8 dp of empty space below every RecyclerView item by setting only the bottom offset after
 * the default offsets; FastAllotFragment attaches it to its goods list.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.ext.DensityUtil;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

    BottomSpaceDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkParameterIsNotNull(outRect, "outRect");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(state, "state");
        super.getItemOffsets(outRect, view, parent, state);
        // DensityUtil turns dp into pixels so the gap keeps its size on any screen density; the
        // other three sides stay as the superclass left them.
        outRect.bottom = DensityUtil.dipToPixels(8);
    }
}
