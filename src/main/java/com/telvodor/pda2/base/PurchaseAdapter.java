/*
 * Abstract RecyclerView adapter base for purchase lists, adding hooks to register an item click
 * listener, replace the shown purchases and fetch the purchase at a position.
 */
package com.telvodor.pda2.base;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.library.bean.Purchase;

import java.util.List;

import com.telvodor.pda2.library.listener.OnItemClickListener;

public abstract class PurchaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>{

    public abstract void setSelectionListener(OnItemClickListener onItemClickListener);
    public abstract void setPurchases(List<Purchase> purchases);
    public abstract Purchase getPurchase(int position);
}
