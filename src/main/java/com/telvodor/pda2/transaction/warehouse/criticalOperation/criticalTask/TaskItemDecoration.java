/*
 * Spaces the task rows with 8dp under every row and 8dp above the first one, so neighbouring rows
 * end up 8dp apart.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.criticalTask;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.ext.DensityUtil;

public final class TaskItemDecoration extends RecyclerView.ItemDecoration {
    TaskItemDecoration() {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base implementation zeroes the rect, so left and right stay 0 and top stays 0 except
        // on the first row.
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = DensityUtil.dipToPixels(8);
        }

        outRect.bottom = DensityUtil.dipToPixels(8);
    }
}
