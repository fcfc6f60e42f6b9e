/*
 * Drives a RecyclerView of purchase bills with a checkbox per row, tracking selection in a map
 * keyed by adapter position. Tapping the row body or the checkbox toggles that position and
 * notifies the selection listener; only the row body also reports the click to the item listener.
 * Selection is stored by index, not by Purchase, so getSelectedItems and isAllSelected match the
 * rows only while the list keeps the order it had when they were checked. Every change ends in
 * notifyDataSetChanged, so each visible checkbox is rebound from the map.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Purchase;
import com.telvodor.pda2.base.PurchaseAdapter;

import com.telvodor.pda2.library.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseSelectAdapter2 extends PurchaseAdapter<PurchaseSelectAdapter2.PurchaseHolder> {
    private Context context;
    private List<Purchase> purchases;
    private boolean checkable = true;
    private OnItemClickListener itemClickListener;
    private SelectionListener selectionListener;
    /**
     * Only key presence matters: the stored value is always true, and a position absent from the
     * map is unchecked.
     */
    private Map<Integer, Boolean> checkedPositions;

    public PurchaseSelectAdapter2(Context context, List<Purchase> purchases) {
        this.context = context;
        this.purchases = purchases;
        this.checkedPositions = new HashMap<>();
    }

    @Override
    public Purchase getPurchase(int pos) {
        return purchases.get(pos);
    }

    @Override
    public void setPurchases(List<Purchase> purchases) {
        this.purchases = purchases;
        notifyDataSetChanged();
    }

    /**
     * Stores the row-click listener that selectItem calls. The SelectionListener is set separately
     * through setSelectionChangedListener.
     */
    @Override
    public void setSelectionListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }


    /**
     * Walks positions in list order, so the result follows the order of purchases. A checked key
     * at or beyond the current size is ignored.
     */
    public List<Purchase> getSelectedItems() {
        List<Purchase> selectedItems = new ArrayList<>();
        for (int i = 0; i < purchases.size(); i++) {
            if (checkedPositions.containsKey(i)) {
                selectedItems.add(purchases.get(i));
            }
        }
        return selectedItems;
    }

    /**
     * Compares counts only. An empty list with no checks reports true, and so does a list of three
     * with positions 0 to 2 checked.
     */
    public boolean isAllSelected() {
        return checkedPositions.size() == purchases.size();
    }

    /**
     * Selecting rebuilds the map with every index from 0 to size-1, and deselecting empties it. In
     * both cases the listener fires before the rebind.
     */
    public void selectAll(boolean selected) {
        if (selected) {
            checkedPositions.clear();
            for (int i = 0; i < purchases.size(); i++) {
                checkedPositions.put(i, true);
            }
        } else {
            checkedPositions.clear();
        }

        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }

        notifyDataSetChanged();
    }

    @Override
    public PurchaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PurchaseHolder(LayoutInflater.from(context).inflate(R.layout.adapter_batch_purchase_stockin_select_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(PurchaseHolder holder, int position) {
        Purchase purchase = purchases.get(position);
        // The checked state comes from the map on every bind, since a recycled holder's checkbox
        // may still show a previous row's state.
        boolean isSelected = checkedPositions.containsKey(position);
        holder.checkBox.setChecked(isSelected);
        holder.billNo.setText(purchase.purchase_no);
        holder.arrivalNum.setText(String.format(context.getString(R.string.batch_purchase_stock_in_f_goods_arrived_num_value), purchase.arrived_count));
        holder.billingNum.setText(String.format(context.getString(R.string.batch_purchase_stock_in_f_create_order_goods_num_value), purchase.goods_count));
        holder.goodsType.setText(String.format(context.getString(R.string.examine_goods_operate_f_goods_kinds_number), purchase.goods_type_count));
        holder.mark.setText(purchase.status);
        holder.message.setText(String.format(context.getString(R.string.batch_purchase_stock_in_f_create_order_info_value), purchase.create_info));
        // Listeners capture the position at bind time. The notifyDataSetChanged call after each
        // toggle rebinds the rows, so the captured positions stay current.
        holder.backLayout.setOnClickListener(v -> selectItem(position, v));
        holder.checkBox.setOnClickListener(v -> toggleItem(position, v));
        holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles the same way toggleItem does, then reports the position to itemClickListener after
     * the selection listener, so the click handler sees the updated selection.
     */
    private void selectItem(int position, View v) {
        if (checkedPositions.containsKey(position)) {
            checkedPositions.remove(position);
        } else {
            checkedPositions.put(position, true);
        }

        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Called by the checkbox itself. The CheckBox has already flipped its own state by this point,
     * and the rebind then resets it from the map.
     */
    private void toggleItem(int position, View v) {
        if (checkedPositions.containsKey(position)) {
            checkedPositions.remove(position);
        } else {
            checkedPositions.put(position, true);
        }

        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return purchases.size();
    }

    class PurchaseHolder extends RecyclerView.ViewHolder {
        RelativeLayout backLayout;
        CheckBox checkBox;
        TextView billNo;
        TextView mark;    //状态
        TextView message;    //创建信息
        TextView goodsType;     //商品种类数量
        TextView billingNum;    //开单数量
        TextView arrivalNum;    //到货数量


        public PurchaseHolder(View itemView) {
            super(itemView);
            backLayout = itemView.findViewById(R.id.rl_back);
            checkBox = itemView.findViewById(R.id.cb_select);
            billNo = itemView.findViewById(R.id.tv_bill_no);
            mark = itemView.findViewById(R.id.tv_mark);
            message = itemView.findViewById(R.id.tv_message);
            goodsType = itemView.findViewById(R.id.tv_goods_type);
            billingNum = itemView.findViewById(R.id.tv_billing_num);
            arrivalNum = itemView.findViewById(R.id.tv_arrival_num);


        }
    }

    /**
     * Returns this so it can be chained after construction. No rebind is requested, so the change
     * takes effect on the next bind.
     */
    public PurchaseSelectAdapter2 setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    public void setSelectionChangedListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }
}
