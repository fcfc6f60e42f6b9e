/*
 * Shows purchase orders in a RecyclerView for selection, one item_batch_purchase_select card per
 * Purchase, with order number, status, creation info, goods kind count, ordered count and arrived
 * count. setPurchases replaces the whole list and refreshes every row, and getItemCount reports 0
 * until a list is set. While an item-click function is set, each bound card also gets a click
 * action built from PurchaseClickCallback, which reports the card's current adapter position.
 */
package com.telvodor.pda2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.library.bean.Purchase;

import app.util.RepeatClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Arrays;
import java.util.List;

public final class PurchaseSelectAdapter extends RecyclerView.Adapter<PurchaseSelectAdapter.PurchaseViewHolder> {
    /**
     * Caches no views; onBindViewHolder looks up each TextView by id on every bind.
     */
    public static final class PurchaseViewHolder extends RecyclerView.ViewHolder {
        public PurchaseViewHolder(final View itemView) {
            super(itemView);
        }
    }

    private List<Purchase> purchases;
    /**
     * Kotlin function that receives the clicked position; it is read during binding, so only rows
     * bound after it is set get it.
     */
    private Function1<? super Integer, Unit> itemClickListener;

    @Override
    public void onBindViewHolder(final PurchaseViewHolder holder, final int position) {
        final View itemView = holder.itemView;
        final List<Purchase> list = purchases;
        // With no list set, no text is filled, but the click action below is still attached.
        if (list != null) {
            final Purchase purchase = list.get(position);
            // 单号
            final TextView tv_bill_no = itemView.findViewById(ResourceIds.tv_bill_no);
            tv_bill_no.setText(purchase.purchase_no);
            // 状态
            final TextView tv_mark = itemView.findViewById(ResourceIds.tv_mark);
            tv_mark.setText(purchase.status);
            // 创建信息
            final TextView tv_message = itemView.findViewById(ResourceIds.tv_message);
            final String infoFormat = itemView.getContext().getString(R.string.batch_purchase_stock_in_f_create_order_info_value);
            // Each label here formats one value into a localized string resource; Arrays.copyOf of
            // a one-element array just gives that single argument, so create_info,
            // goods_type_count, goods_count and arrived_count each fill their own string.
            final String infoText = String.format(infoFormat, Arrays.copyOf(new Object[] { purchase.create_info }, 1));
            tv_message.setText(infoText);
            // 商品种类数量
            final TextView tv_goods_type = itemView.findViewById(ResourceIds.tv_goods_type);
            final String kindsFormat = itemView.getContext().getString(R.string.examine_goods_operate_f_goods_kinds_number);
            final String kindsText = String.format(kindsFormat, Arrays.copyOf(new Object[] { purchase.goods_type_count }, 1));
            tv_goods_type.setText(kindsText);
            // 开单数量
            final TextView tv_billing_num = itemView.findViewById(ResourceIds.tv_billing_num);
            final String numFormat = itemView.getContext().getString(
                    R.string.batch_purchase_stock_in_f_create_order_goods_num_value);
            final String numText = String.format(numFormat, Arrays.copyOf(new Object[] { purchase.goods_count }, 1));
            tv_billing_num.setText(numText);
            // 已到货数
            final TextView tv_arrival_num = itemView.findViewById(ResourceIds.tv_arrival_num);
            final String arrivedFormat = itemView.getContext().getString(
                    R.string.batch_purchase_stock_in_f_goods_arrived_num_value);
            final String arrivedText = String.format(arrivedFormat, Arrays.copyOf(
                    new Object[] { purchase.arrived_count }, 1));
            tv_arrival_num.setText(arrivedText);
        }
        final Function1<? super Integer, Unit> listener = itemClickListener;
        if (listener != null) {
            // The action is attached through RepeatClickUtils; the callback reads the adapter
            // position at click time, not the bound position.
            RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new PurchaseClickCallback(listener, itemView, holder));
        }
    }

    @Override
    public PurchaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_batch_purchase_select, parent, false);
        return new PurchaseSelectAdapter.PurchaseViewHolder(view);
    }

    /**
     * Keeps the given list by reference and redraws every row; a null list shows nothing.
     */
    public final void setPurchases(final List<Purchase> purchases) {
        this.purchases = purchases;
        notifyDataSetChanged();
    }

    /**
     * Affects only rows bound after this call, since the listener is attached during binding.
     */
    public final void setItemClickListener(final Function1<? super Integer, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        List<Purchase> list = purchases;
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
