/*
 * RecyclerView adapter listing purchase-return stock-out orders. setOrders replaces the list and
 * refreshes all rows. Each row shows the order number and the supplier, save time, number of goods
 * kinds and formatted goods count through localized format strings. A tap on a row's layout passes
 * that order to the optional OnOrderClickListener.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.PurchaseReturnStockOutOrder;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseReturnOrderAdapter extends RecyclerView.Adapter<PurchaseReturnOrderAdapter.PurchaseReturnOrderHolder> {

    private Context context;
    /**
     * Starts as an empty list, so the adapter shows no rows before setOrders is called.
     */
    private List<PurchaseReturnStockOutOrder> orders = new ArrayList<>();
    private OnOrderClickListener listener;

    public PurchaseReturnOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PurchaseReturnOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_select_purchase_return_stock_out_order, parent, false);
        return new PurchaseReturnOrderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PurchaseReturnOrderHolder holder, int position) {
        holder.orderNo.setText(orders.get(position).stockout_no);
        // Each localized string is a format pattern, and the order field fills its placeholder.
        holder.supplier.setText(String.format(context.getString(R.string.supplier), orders.get(position).provider_name));
        holder.saveTime.setText(String.format(context.getString(R.string.save_time), orders.get(position).modified));
        holder.goodsKind.setText(String.format(context.getString(R.string.goods_kinds), orders.get(position).goods_type_count));
        // goods_count goes through StringUtils.formatNum before it fills the pattern.
        holder.goodsNum.setText(String.format(context.getString(R.string.goods_number), StringUtils.formatNum(orders.get(position).goods_count)));

        // The position is captured at bind time; the click looks it up in the list held at click
        // time.
        holder.layout.setOnClickListener(v -> onItemClick(position, v));
    }

    /**
     * Nothing happens when no listener is set.
     */
    private void onItemClick(int postion, View view) {
        if (listener != null) {
            listener.onOrderClick(orders.get(postion));
        }
    }

    /**
     * A null argument is ignored and the previous list is kept. A non-null list is kept by
     * reference and every row is refreshed.
     */
    public void setOrders(List<PurchaseReturnStockOutOrder> orders) {
        if (orders != null) {
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list and then reports 0 rows.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the row position.
        return position;
    }

    /**
     * Called with the tapped order object.
     */
    public interface OnOrderClickListener {
        void onOrderClick(PurchaseReturnStockOutOrder order);
    }

    protected class PurchaseReturnOrderHolder extends RecyclerView.ViewHolder {
        TextView orderNo;
        TextView supplier;
        TextView saveTime;
        TextView goodsKind;
        TextView goodsNum;
        LinearLayout layout;


        public PurchaseReturnOrderHolder(View itemView) {
            super(itemView);
            orderNo = (TextView) itemView.findViewById(R.id.tv_order_no);
            supplier = (TextView) itemView.findViewById(R.id.tv_supplier);
            saveTime = (TextView) itemView.findViewById(R.id.tv_save_time);
            goodsKind = (TextView) itemView.findViewById(R.id.tv_goods_kind);
            goodsNum = (TextView) itemView.findViewById(R.id.tv_goods_num);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_adapter);
        }
    }


}
