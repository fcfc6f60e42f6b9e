/*
 * RecyclerView adapter that shows one row per stock-out order with its process number, producer,
 * outgoing warehouse and creation time. The list comes in through setOrders, which redraws every
 * row. Row taps report the holder's current adapter position to the listener set by
 * setItemClickListener.
 */
package com.telvodor.pda2.transaction.stockout.product.selectOrder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.StockOutProductOrder;

import app.util.RepeatClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class SelectOrderAdapter extends RecyclerView.Adapter<SelectOrderAdapter.SelectOrderViewHolder> {

  /**
   * Held by reference, not copied, so changes the caller makes later show only after a notify
   * call.
   */
  private List<StockOutProductOrder> orders;
  /**
   * Optional; while null, bound rows get no click action.
   */
  private Function1<? super Integer, Unit> itemClickListener;

  @Override
  public SelectOrderViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    View view = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.item_product_select_out_order, parent, false);
    return new SelectOrderViewHolder(view);
  }

  @Override
  public void onBindViewHolder(SelectOrderViewHolder holder, int position) {
    View itemView = holder.itemView;
    List<StockOutProductOrder> orderList = orders;
    if(orderList != null) {
      StockOutProductOrder order = orderList.get(position);
      TextView orderNoView = itemView.findViewById(R.id.tvOrderNo);

      // Null fields become empty text so a recycled row never keeps text from an order it showed
      // before.
      orderNoView.setText(order.process_no != null ? order.process_no : "");
      TextView producerView = itemView.findViewById(R.id.tvProducer);
      producerView.setText(order.producer_name != null ? order.producer_name : "");
      TextView warehouseView = itemView.findViewById(R.id.tvStockOutWarehouse);
      warehouseView.setText(
          order.out_warehouse_name != null ? order.out_warehouse_name : "");
      TextView timeView = itemView.findViewById(R.id.tvTime);
      timeView.setText(order.created != null ? order.created : "");
    }
    // Read at bind time, so a listener set later applies only to rows bound after that.
    Function1<? super Integer, Unit> listener = itemClickListener;
    if (listener != null) {
      RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new Function0<Unit>() {
        @Override
        public Unit invoke() {
          // The position is read at click time rather than captured at bind, so it follows moved
          // items; RecyclerView gives NO_POSITION (-1) while a layout is pending.
          listener.invoke(holder.getAdapterPosition());
          return Unit.INSTANCE;
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows, so onBindViewHolder is never asked to bind one.
    return orders != null ? orders.size() : 0;
  }

  public void setOrders(List<StockOutProductOrder> orders){
    this.orders = orders;
    // notifyDataSetChanged rebinds every visible row and runs no item animations.
    notifyDataSetChanged();
  }

  public void setItemClickListener(
      final Function1<? super Integer, Unit> listener) {
    this.itemClickListener = listener;
  }

  /**
   * The holder caches no views; onBindViewHolder looks up each TextView by id on every bind.
   */
  public static final class SelectOrderViewHolder extends RecyclerView.ViewHolder {

    public SelectOrderViewHolder(View itemView) {
      super(itemView);
    }
  }
}
