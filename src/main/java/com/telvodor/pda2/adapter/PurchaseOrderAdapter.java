/*
 * Lists purchase orders for receiving in a RecyclerView. onCreateViewHolder inflates one row
 * layout, and onBindViewHolder copies the order number, provider, time and remark of the order at
 * that position. A quantity row is shown only while showNumber is set. A tap on a row forwards its
 * position to the listener given through setSelectionListener. The list is held by reference and
 * replaced as a whole through setPurchases.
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
import com.telvodor.pda2.base.PurchaseAdapter;
import com.telvodor.pda2.library.bean.Purchase;

import com.telvodor.pda2.library.listener.OnItemClickListener;

import java.util.List;

/**
 * 采购收货
 */
public class PurchaseOrderAdapter extends PurchaseAdapter<PurchaseOrderAdapter.PurchaseHolder> {

    private List<Purchase>       purchases;
    private Context              context;
    /**
     * False by default. setShowNumber does not notify the adapter, so a change shows only on rows
     * bound afterwards.
     */
    private boolean              showNumber;
    private OnItemClickListener clickListener;

    public PurchaseOrderAdapter(Context context, List<Purchase> purchases) {
        this.purchases = purchases;
        this.context = context;
    }

    protected class PurchaseHolder extends RecyclerView.ViewHolder {
        TextView purchaseNoView, providerNameView, timeView, remarkView, purchaseNumView;
        LinearLayout adapterLayout, purchaseNumLayout;

        public PurchaseHolder(View view) {
            super(view);
            purchaseNoView = (TextView) view.findViewById(R.id.tv_purchase_no);
            providerNameView = (TextView) view.findViewById(R.id.tv_provider_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            remarkView = (TextView) view.findViewById(R.id.tv_remark);
            purchaseNumView = (TextView) view.findViewById(R.id.tv_purchase_num);
            adapterLayout = (LinearLayout) view.findViewById(R.id.ll_adapter);
            purchaseNumLayout = (LinearLayout) view.findViewById(R.id.ll_purchase_num);
        }
    }

    /**
     * The tapped view is ignored: only the position reaches the listener, and nothing happens when
     * no listener is set.
     */
    private void onItemClick(int position, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    @Override
    public Purchase getPurchase(int position) {
        // Any failure, such as an index out of range, yields null instead of throwing, so callers
        // must handle null.
        try {
            return purchases.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setPurchases(List<Purchase> purchases) {
        // notifyDataSetChanged makes every visible row bind again against the new list.
        this.purchases = purchases;
        notifyDataSetChanged();
    }

    @Override
    public void setSelectionListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(PurchaseHolder holder, final int position) {
        // Each field is read through purchases.get(position), so the list must not change between
        // getItemCount and binding.
        holder.purchaseNoView.setText(purchases.get(position).purchase_no);
        holder.providerNameView.setText(purchases.get(position).provider_name);
        holder.timeView.setText(purchases.get(position).created);
        holder.remarkView.setText(purchases.get(position).remark);
        if (showNumber) {
            holder.purchaseNumView.setText(purchases.get(position).num);
            holder.purchaseNumLayout.setVisibility(View.VISIBLE);
        } else {
            holder.purchaseNumLayout.setVisibility(View.GONE);
        }

        // The lambda captures the position at bind time, so a row that is not bound again after
        // the list changes reports its old position.
        holder.adapterLayout.setOnClickListener(v -> onItemClick(position, v));
    }

    @Override
    public int getItemCount() {
        return purchases.size();
    }

    @Override
    public PurchaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PurchaseHolder(LayoutInflater.from(context).inflate(R.layout.adapter_purchase_order_view, parent, false));
    }

    public void setShowNumber(boolean showNumber) {
        this.showNumber = showNumber;
    }
}
