/*
 * Shows a list of items in single TextView rows and filters it by substring. The first filter pass
 * copies the current list into allObjects. Every later pass filters that copy by each item's
 * toString() and publishes the matches as the new displayed list, which getCount, getItem and
 * getView then read. Items added to the original list after the first pass are not seen by the
 * filter.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类可以根据提供的信息进行过滤和显示
 */
public class SearchableArrayAdapter<T> extends ArrayAdapter implements Filterable {

    /** 最终显示的信息列表 */
    private List<T>      objects;
    /** 所有的信息列表 */
    private List<T>      allObjects;
    /**
     * Guards only the one-time copy that creates allObjects, since performFiltering runs on the
     * Filter's worker thread.
     */
    private final Object lock     = new Object();
    private int          resourceId;
    private LayoutInflater      inflater;
    /** 过滤器 */
    private ItemFilter   filter   = null;

    public SearchableArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId, objects);
        init(context, textViewResourceId, objects);
    }

    /**
     * 创建一个新的下拉列表的View
     */
    private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        TextView view;
        // The row resource must have a TextView as its root, since both a fresh inflation and a
        // recycled convertView are cast to TextView.
        if (convertView == null) {
            view = (TextView) this.inflater.inflate(resource, parent, false);
        } else {
            view = (TextView) convertView;
        }

        T item = getItem(position);
        // CharSequence items are set as they are, keeping any styling; any other item is shown
        // through toString().
        if (item instanceof CharSequence) {
            view.setText((CharSequence) item);
        } else {
            view.setText(item.toString());
        }
        return view;
    }

    /**
     * 初始化一些数据
     */
    private void init(Context context, int resource, List<T> objects) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.objects = objects;
        resourceId = resource;
        filter = new ItemFilter();
    }

    /**
     * Counts the displayed list, which after filtering is the filtered copy rather than the list
     * passed to the constructor.
     */
    public int getCount() {
        return objects.size();
    }

    public android.widget.Filter getFilter() {
        return filter;
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    /**
     * The position doubles as the id, so ids change when filtering changes the displayed list.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, resourceId);
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            int size;
            /** 如果所有的列表为null，那么直接把当前的列表给它 */
            if (allObjects == null) {
                // allObjects is built only once, so later calls to this filter always start from
                // that first copy.
                synchronized (lock) {
                    allObjects = new ArrayList<T>(objects);
                }
            }

            /** 获取所有商品列表的长度 */
            size = allObjects.size();

            List<T> filterList = new ArrayList<T>();
            for (int i = 0; i < size; i++) {
                T temp = allObjects.get(i);
                String contents = temp.toString();
                // A null constraint keeps every item. Otherwise the match is a case-sensitive
                // substring test: items "apple" and "grape" with constraint "ap" both match, while
                // "Ap" matches neither.
                if (constraint != null) {
                    if (contents != null && contents.contains(constraint)) {
                        filterList.add(temp);
                    }
                } else {
                    filterList.add(temp);
                }
            }
            filterResults.values = filterList;
            filterResults.count = filterList.size();
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The displayed list is replaced by the filtered list. An empty result invalidates the
            // data set instead of just notifying a change.
            objects = (List<T>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
