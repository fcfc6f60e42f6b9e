/*
 * Lists stall orders in a RecyclerView. Each row shows the stall number, the creator and creation
 * time, and the total quantity to pick, all through formatted string resources. A tap on a row is
 * passed to the registered OnItemClickListener as a position, which the caller can turn back into
 * an order with getOrder.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.StallOrder;

import com.telvodor.pda2.library.listener.OnItemClickListener;

import java.util.List;

public class StallOrderSelectAdapter extends RecyclerView.Adapter<StallOrderSelectAdapter.StallOrderViewHolder> {

    private Context context;
    private List<StallOrder> orderList;
    private OnItemClickListener listener;


    public StallOrderSelectAdapter(Context context, List<StallOrder> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public StallOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params and the RecyclerView adds it itself.
        return new StallOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_select_stall_order, parent, false));
    }

    /**
     * Taps are ignored until setListener has been called.
     */
    private void onItemClick(int position,View v){
        if (listener!=null){
            listener.onItemClick(position);
        }
    }

    public StallOrder getOrder(int pos) {
        return orderList.get(pos);
    }

    @Override
    public void onBindViewHolder(StallOrderViewHolder holder, int position) {
        StallOrder data = orderList.get(position);
        holder.billNoText.setText(data.stall_no);
        // The resource string is the format; the creator name and then the creation time fill it
        // in that order.
        holder.orderInfoText.setText(String.format(context.getString(R.string.stall_examine_f_create_order_info_with_value
        ), data.creator_name, data.created));
        holder.totalNumText.setText(String.format(context.getString(R.string.batch_pick_f_need_picking_goods_count_with_value), data.total_num));
        // The lambda captures the bound position, which stays correct only while rows are rebound
        // after list changes.
        holder.rootLayout.setOnClickListener(v->onItemClick(position,v));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    class StallOrderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView billNoText, orderInfoText, totalNumText;

        public StallOrderViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_back);
            billNoText = itemView.findViewById(R.id.tv_bill_no);
            orderInfoText = itemView.findViewById(R.id.tv_order_info);
            totalNumText = itemView.findViewById(R.id.tv_total_num);
        }
    }
}
