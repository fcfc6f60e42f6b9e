/*
 * A RecyclerView adapter that inflates one data-binding layout per row. It pushes each item, its
 * position and an optional shared object into the row's binding. The static bind entry point keeps
 * one adapter per RecyclerView in the view's tag. The first call creates the adapter with a
 * vertical LinearLayoutManager; every call then updates the layout, listeners and items before a
 * full refresh. Rows get debounced click and long-click handlers only when the matching listener
 * is set, and the layout id is returned as the view type so onCreateViewHolder can inflate it
 * directly.
 */
package com.telvodor.pda2.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.arch.mvvm.ComponentLocator;
import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters;

import app.click.DebouncedClickListener;

import java.util.List;

/**
 * RecyclerView的DataBinding适配器
 */

public class DataBindingAdapter extends RecyclerView.Adapter<DataBindingAdapter.BindingViewHolder> {

    /**
     * Layout resource for every row. It is also returned as the view type, so changing it makes
     * RecyclerView create fresh holders instead of reusing rows inflated from the old layout.
     */
    public int layoutId;
    public List<?> items;

    public ViewBindingAdapters.ItemClickListener onItemClickListener;
    public ViewBindingAdapters.ItemLongClickListener onItemLongClickListener;

    /**
     * Shared object bound into every row when non-null. It is applied only when bind first creates
     * the adapter; later bind calls ignore it.
     */
    public ComponentLocator bindingVariable;

    public DataBindingAdapter(int layoutId, List<?> items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    public static void bind(RecyclerView recyclerView,
                            int layoutId,
                            List<?> items,
                            ViewBindingAdapters.ItemClickListener onItemClickListener,
                            ViewBindingAdapters.ItemLongClickListener onItemLongClickListener,
                            ComponentLocator bindingVariable) {
        // The RecyclerView's tag is where the adapter is cached. Anything else stored in that tag
        // would fail this cast.
        DataBindingAdapter adapter = (DataBindingAdapter) recyclerView.getTag();
        if (adapter == null) {
            adapter = new DataBindingAdapter(layoutId, items);
            if (bindingVariable != null) {
                adapter.setBindingVariable(bindingVariable);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(adapter);
            recyclerView.setTag(adapter);
        }

        // A different layout id switches the view type, and the notifyDataSetChanged below rebinds
        // every row with holders inflated from the new layout.
        if (layoutId != adapter.layoutId) {
            adapter.setLayoutId(layoutId);
        }
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnItemLongClickListener(onItemLongClickListener);
        // The list is replaced by reference and followed by a full refresh. This runs on every
        // bind call, even when the list is unchanged.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType here is the layout id from getItemViewType, so it is inflated as a layout
        // resource.
        return new BindingViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        // data binding variable ids
        holder.binding.setVariable(2, items.get(position));
        holder.binding.setVariable(5, position);

        // When no shared object is set, this variable is left as the holder had it.
        if (this.bindingVariable != null) {
            holder.binding.setVariable(19, bindingVariable);
        }

        holder.binding.executePendingBindings();

        if (onItemClickListener != null) {
            // The position is captured at bind time. bind always calls notifyDataSetChanged, so
            // positions are refreshed on each update through bind.
            holder.binding.getRoot().setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick() {
                    onItemClickListener.onItemClick(position);
                }
            });
        } else {
            holder.binding.getRoot().setOnClickListener(null);
        }

        if (onItemLongClickListener != null) {
            // handleLongClick returns true, which consumes the long press so the row's click
            // listener does not also fire.
            holder.binding.getRoot().setOnLongClickListener(v -> handleLongClick(position, v));
        } else {
            holder.binding.getRoot().setOnLongClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null before the RecyclerView first asks for a count.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return layoutId;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(ViewBindingAdapters.ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(ViewBindingAdapters.ItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private boolean handleLongClick(int position, View v) {
        onItemLongClickListener.onItemLongClick(position);
        return true;
    }

    public void setBindingVariable(ComponentLocator bindingVariable) {
        this.bindingVariable = bindingVariable;
    }

    public static class BindingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated view and reused on every rebind of that holder.
         */
        ViewDataBinding binding;

        public BindingViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
