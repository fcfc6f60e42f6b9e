/*
 * Lists goods found by scanning, showing each item's goods text in the chosen display style
 * together with its stock number. Taps are reported through the click listener of the
 * SingleTypeAdapter base. The style setting is read once, on the first bind, through a lazy value
 * filled by GoodsInfoStyleProvider, so later changes to the setting do not reach this adapter.
 */
package com.telvodor.pda2.adapter;

import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.SingleTypeAdapter;
import com.telvodor.pda2.library.bean.Goods;

import app.util.RepeatClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScanGoodsAdapter extends SingleTypeAdapter<Goods> {
    private final Lazy<Integer> goodsInfoStyle = LazyKt.lazy(GoodsInfoStyleProvider.INSTANCE);

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final View itemView = holder.itemView;
        Goods goods = getItemsInternal() == null ? null : getItemsInternal().get(position);
        if (goods != null) {
            TextView tvGoodsInfo = itemView.findViewById(ResourceIds.tvGoodsInfo);
            tvGoodsInfo.setText(goods.getGoodsInfo(getGoodsInfoStyle()));
            TextView tvStockNum = itemView.findViewById(ResourceIds.tvStockNum);
            tvStockNum.setText(goods.stock_num);
        }
        // The listener is fetched when the tap happens, so one set after binding still receives
        // it, and a null listener makes the tap do nothing.
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Function1<? super Integer, Unit> callback = getItemClickListener();
                if (callback != null) {
                    callback.invoke(holder.getAdapterPosition());
                }
                return Unit.INSTANCE;
            }
        });
    }

    private int getGoodsInfoStyle() {
        return goodsInfoStyle.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_batch_goods_select_by_scan;
    }
}
