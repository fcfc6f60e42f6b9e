/*
 * Binds position rows for selection, showing each position number and marking the default one. Row
 * taps go to the inherited item click listener with the row's current adapter position.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.shelfOrtaskDetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.ext.SingleTypeAdapter;
import com.telvodor.pda2.library.bean.Goods;

import app.util.RepeatClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ShelfPositionAdapter extends SingleTypeAdapter<Goods> {
    @Override
    public int getLayoutId() {
        return R.layout.item_select_position;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        List<Goods> positions = getItemsInternal();
        // A null list leaves the row unbound.
        if (positions != null) {
            Goods goods = positions.get(position);
            TextView tvPosition = holder.itemView.findViewById(ResourceIds.tvPosition);
            tvPosition.setText(goods.position_no);

            View view = holder.itemView;
            // areEqual tolerates null, so a null default_position hides the mark; only the exact
            // string 1 shows it.
            TextView tvMark = view.findViewById(ResourceIds.tvMark);
            // The mark is shown only for the default position
            CommonExtKt.setViewVisibility(tvMark, Intrinsics.areEqual(goods.default_position, "1"));

            // Both the listener and the position are looked up when the row is tapped, so a
            // listener set after binding is used and the index follows moved rows.
            RepeatClickUtils.INSTANCE.setOnRepeatClickAction(holder.itemView, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return notifyClick();
                }

                private Unit notifyClick() {
                    Function1 itemClickCallback = ShelfPositionAdapter.this.getItemClickListener();
                    if (null != itemClickCallback) {
                        itemClickCallback.invoke(holder.getAdapterPosition());
                    }

                    return Unit.INSTANCE;
                }
            });

        }
    }
}
