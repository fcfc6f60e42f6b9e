/*
 * Shows production orders as RecyclerView rows with order number, producer, stock-in warehouse and
 * creation time, and reports taps by adapter position. The list given to setOrders is read by
 * reference at bind time, so handing in a new or changed list through setOrders is what changes
 * the rows. The click listener is captured per row when that row is bound.
 */
package com.telvodor.pda2.transaction.stockin.product.selectOrder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.RepeatClickUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.library.bean.StockInProductOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

// 产品生产入库订单列表
public final class ProductStockInOrderAdapter extends
                                              RecyclerView.Adapter<ProductStockInOrderAdapter.ProductStockInOrderViewHolder> {

    /**
     * Held by reference; changes to this list appear only after a notify call such as the one in
     * setOrders.
     */
    private List<StockInProductOrder> orders;

    public void setOrders(List<StockInProductOrder> orders) {
        this.orders = orders;
        // Redraws all rows, since any position may have changed.
        notifyDataSetChanged();
    }

    /**
     * Read at bind time, so rows bound before it is set get no click action.
     */
    private Function1<? super Integer, Unit> itemClickListener;

    public void setItemClickListener(Function1<? super Integer, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ProductStockInOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ProductStockInOrderViewHolder holder = new ProductStockInOrderViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_product_select_order, parent, false)
        );
        return holder;
    }

    @Override
    public void onBindViewHolder(
            ProductStockInOrderViewHolder holder, int position) {
        final View itemView = holder.itemView;
        final List<StockInProductOrder> orders = this.orders;
        if (orders != null) {
            final StockInProductOrder order = orders.get(position);
            final TextView tvOrderNo = itemView.findViewById(ResourceIds.tvOrderNo);
            // Each null field is shown as empty text.
            tvOrderNo.setText(order.process_no != null ? order.process_no : "");
            final TextView tvProducer = itemView.findViewById(ResourceIds.tvProducer);
            tvProducer.setText(order.producer_name != null ? order.producer_name : "");
            final TextView tvStockInWarehouse = itemView.findViewById(ResourceIds.tvStockInWarehouse);
            tvStockInWarehouse.setText(
                    order.in_warehouse_name != null ? order.in_warehouse_name : "");
            final TextView tvTime = itemView.findViewById(ResourceIds.tvTime);
            tvTime.setText(order.created != null ? order.created : "");
        }
        // Unlike the text fields, the click action is set even when no order list is present.
        final Function1<? super Integer, Unit> listener = this.itemClickListener;
        if (listener != null) {
            RepeatClickUtils.INSTANCE.setOnRepeatClickAction(
                    itemView,
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // The position is read at tap time so a row reports its current index.
                            // RecyclerView.NO_POSITION (-1) is passed if the row has left the
                            // adapter.
                            listener.invoke(holder.getAdapterPosition());
                            return Unit.INSTANCE;
                        }
                    }
            );
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list is set.
        return orders != null ? orders.size() : 0;
    }

    public static final class ProductStockInOrderViewHolder extends RecyclerView.ViewHolder {

        public ProductStockInOrderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
