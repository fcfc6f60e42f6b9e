/*
 * Base class for the ListView adapters. It keeps the row list and the display settings that
 * subclasses read in getView, such as infoType for the goods text. A null list becomes an empty
 * one, and clear, removeItem and setItems refresh the view after changing the data.
 */
package com.telvodor.pda2.adapter;

import android.widget.BaseAdapter;

import com.telvodor.pda2.library.bean.ShowFilterBean;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {


    /**
     * Public and held by reference, so outside changes show only after notifyDataSetChanged.
     */
    public List<T> items;
    protected ShowFilterBean filterBean;
    protected int infoType = 3;
    protected boolean expanded = false;

    public ListBaseAdapter(List<T> items) {
        if (null == items) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes when earlier rows are removed.
        return position;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Notifies even when the same list is passed again, which refreshes the view after in-place
     * changes.
     */
    public void setItems(List<T> items) {
        if (this.items != items) {
            this.items = null;
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public void setFilterBean(ShowFilterBean showFilterBean) {
        this.filterBean = showFilterBean;
    }

    public void setNoOp(final boolean isChecked) {

    }

    public void setExpanded(boolean isExpand) {
        this.expanded = isExpand;
    }

    public void setInfoType(int type) {
        this.infoType = type;
    }

}
