/*
 * Binds pick-wall rows in a list. Each row shows the wall number of the item at its position. A
 * click on the row, set up through RepeatClickUtils, is handed to the adapter's item click
 * listener.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.home;

import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.library.bean.PickWallResponse;
import com.telvodor.pda2.ext.SingleTypeAdapter;

import app.util.RepeatClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class PickWallAdapter extends SingleTypeAdapter<PickWallResponse.PickWallListBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_find_order_by_goods_home;
    }

    @Override
    public void onBindViewHolder(SingleTypeAdapter.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        List<PickWallResponse.PickWallListBean> items = getItems();
        // With no item list, the row is left as it was inflated and gets no click action.
        if (items != null) {
            final PickWallResponse.PickWallListBean pickWallInfo = items.get(position);
            TextView textView = (TextView) holder.itemView.findViewById(ResourceIds.tvWallNo);
            // Throws if the row layout has no tvWallNo view.
            Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.tvWallNo");
            textView.setText(pickWallInfo.wall_no);
            RepeatClickUtils repeatClickUtils = RepeatClickUtils.INSTANCE;
            View view = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
            // Forwards a click on the row to the item click listener with the row's position.
            class ItemClickAction extends Lambda<Unit> implements Function0<Unit> {
                ItemClickAction() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    invokeItemClick();
                    return Unit.INSTANCE;
                }

                public final void invokeItemClick() {
                    // The listener is read at click time, not at bind time, so a listener set
                    // after binding still applies. When no listener is set, the click does
                    // nothing.
                    Function1 listener = PickWallAdapter.this.getItemClickListener();
                    if (listener != null) {
                        // The position is read when the click happens, not taken from the bound
                        // position. If rows were added or removed after binding, the listener gets
                        // the row's current index.
                        Unit unit = (Unit) listener.invoke(holder.getAdapterPosition());
                    }
                }
            }

            repeatClickUtils.setOnRepeatClickAction(view, new ItemClickAction());
        }
    }
}
