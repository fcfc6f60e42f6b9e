/*
 * Shows take-stock orders as rows on the order selection screen. setOrders stores the list and
 * rebinds every row; onBindViewHolder fills order number, mode text, warehouse, creation time and
 * an SN tag, and attaches a click action that reports the row position to the listener from
 * setOnItemClickListener. With no list set the adapter has zero rows.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.select_order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.PdOrder;

import app.util.RepeatClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class OrderSelectAdapter extends RecyclerView.Adapter<OrderSelectAdapter.OrderViewHolder> {
    /**
     * Held by reference, not copied; a null list gives zero rows.
     */
    private List<PdOrder> orders;
    /**
     * Receives the clicked adapter position; only rows bound after it is set get a click action.
     */
    private Function1<? super Integer, Unit> itemClickListener;

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_stock_select_order, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…ect_order, parent, false)");
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");

        List<PdOrder> orderList = orders;
        if (orderList != null) {
            PdOrder order = orderList.get(position);
            TextView tvOrderNo = itemView.findViewById(ResourceIds.tvOrderNo);
            Intrinsics.checkExpressionValueIsNotNull(tvOrderNo, "itemView.tvOrderNo");
            // Null text fields are shown as empty text.
            String pdNo = order.pd_no;
            tvOrderNo.setText(pdNo == null ? "" : pdNo);
            TextView tvOption = itemView.findViewById(ResourceIds.tvOption);
            Intrinsics.checkExpressionValueIsNotNull(tvOption, "itemView.tvOption");
            tvOption.setText(getOrderOptionText(order, itemView));
            TextView tvWarehouse = itemView.findViewById(ResourceIds.tvWarehouse);
            Intrinsics.checkExpressionValueIsNotNull(tvWarehouse, "itemView.tvWarehouse");
            String warehouseName = order.warehouse_name;
            tvWarehouse.setText(warehouseName == null ? "" : warehouseName);
            TextView tvTime = itemView.findViewById(ResourceIds.tvTime);
            Intrinsics.checkExpressionValueIsNotNull(tvTime, "itemView.tvTime");
            String created = order.created;
            tvTime.setText(created != null ? created : "");
            TextView tvSN = itemView.findViewById(ResourceIds.tvSn);
            Intrinsics.checkExpressionValueIsNotNull(tvSN, "itemView.tvSn");
            // The SN tag shows for any non-zero is_sn_enable, not just 1.
            CommonExtKt.setViewVisibility(tvSN, order.is_sn_enable != 0);
        }

        // If no listener is set, no click action is attached on this bind.
        Function1 listener = itemClickListener;
        if (listener != null) {
            // The action reads the holder's position when clicked, not the position bound here.
            RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new ItemClickAction(listener, itemView, holder));
        }
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    /**
     * Maps order.mode to a label: 1 and 0 get their own strings, and every other value, 2
     * included, falls to the default label; for example mode 5 shows the same text as mode 2.
     */
    private final String getOrderOptionText(PdOrder order, View view) {
        String text = "";
        switch (order.mode) {
            case 1:
                text = view.getContext().getString(R.string.position_inventory_f_title);
                Intrinsics.checkExpressionValueIsNotNull(text, "view.context.getString(R…sition_inventory_f_title)");
                break;
            case 0:
                text = view.getContext().getString(R.string.take_stock_num_single_goods_take_stock);
                Intrinsics.checkExpressionValueIsNotNull(text, "view.context.getString(R…_single_goods_take_stock)");
                break;
            default:
                text = view.getContext().getString(R.string.take_stock_num_goods_detail_take_stock);
                Intrinsics.checkExpressionValueIsNotNull(text, "view.context.getString(R…_goods_detail_take_stock)");
        }

        return text;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every row rebinds.
     */
    public final void setOrders(List<PdOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * The listener must be non-null; set it before rows bind so each row gets the click action.
     */
    public final void setOnItemClickListener(Function1<? super Integer, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.itemClickListener = listener;
    }

    /**
     * Holds only the item view; rows look up their text views on every bind.
     */
    public static final class OrderViewHolder extends RecyclerView.ViewHolder {
        public OrderViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
