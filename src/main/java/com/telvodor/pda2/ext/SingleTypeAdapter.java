/*
 * Base RecyclerView adapter for lists with a single row layout. Every view type inflates the
 * subclass's getLayoutId() into a plain holder, while the item list and a click callback are
 * stored for subclasses to bind and use.
 */
package com.telvodor.pda2.ext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public abstract class SingleTypeAdapter<T> extends RecyclerView.Adapter<SingleTypeAdapter.ViewHolder> {

    private List<T> mItems;

    /**
     * Null until setItemClickListener is called; subclasses read it through getItemClickListener.
     */
    private Function1<? super Integer, Unit> mItemClickListener;

    protected final List<T> getItemsInternal() {
        return mItems;
    }

    public final List<T> getItems() {
        return mItems;
    }

    public abstract int getLayoutId();

    protected final Function1<Integer, Unit> getItemClickListener() {
        return (Function1<Integer, Unit>) mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    public final void setItems(List<T> items) {
        // The list is stored by reference and followed by a full refresh; a null list shows zero
        // rows, because getItemCount returns 0 for it.
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public final void setItemClickListener(Function1<? super Integer, Unit> listener) {
        mItemClickListener = listener;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
