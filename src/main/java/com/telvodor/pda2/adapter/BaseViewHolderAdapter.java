/*
 * Provides the row-recycling getView for list adapters. A row layout is inflated only when no view
 * is offered for reuse; its holder is then created through createViewHolder and kept in the view's
 * tag, and a reused view gets that holder back from the tag. Each call then runs holder.bind with
 * the item and afterwards bindViewHolder with the position, so position-based styling can override
 * whatever bind set.
 */
package com.telvodor.pda2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseViewHolderAdapter<T> extends ListBaseAdapter<T>
{
    public BaseViewHolderAdapter(List<T> items)
    {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BaseViewHolder holder = null;

        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(getLayoutId(), parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (BaseViewHolder) convertView.getTag();
        }
        // 绑定数据
        holder.bind(items.get(position));

        bindViewHolder(holder, position);
        return convertView;
    }

    public abstract int getLayoutId();

    public abstract BaseViewHolder createViewHolder(View itemView);

    public abstract void bindViewHolder(BaseViewHolder holder, int position);

    public abstract class BaseViewHolder
    {
        public View itemView;

        public BaseViewHolder(View itemView)
        {
            this.itemView = itemView;
        }

        public abstract void bind(T item);
    }
}
