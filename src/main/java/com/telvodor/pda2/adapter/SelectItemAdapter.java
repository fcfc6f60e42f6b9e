/*
 * Shows SelectItem messages in a RecyclerView, one TextView per item, and forwards taps on the
 * text to an OnItemClickListener as the item's position. Only the reference to the given list is
 * kept, so the item count and binding follow whatever that list holds at the time.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.SelectItem;

import com.telvodor.pda2.library.listener.OnItemClickListener;

import java.util.List;

public class SelectItemAdapter extends RecyclerView.Adapter<SelectItemAdapter.SelectItemHolder>
{

    private List<SelectItem> items;
    private Context context;
    private OnItemClickListener itemClickListener;

    public SelectItemAdapter(Context context, List<SelectItem> items)
    {
        this.items = items;
        this.context = context;
    }

    @Override
    public SelectItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context)
                                  .inflate(R.layout.adapter_text_view, parent, false);
        return new SelectItemHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectItemHolder holder, final int position)
    {
        holder.textView.setText(items.get(position).getMessage());
        // The lambda captures the position given at bind time, and a tap reports that index.
        holder.textView.setOnClickListener(v -> onItemClicked(position, v));
    }

    private void onItemClicked(int position, View v)
    {
        // Taps made before a listener is set are ignored.
        if (itemClickListener != null)
        {
            itemClickListener.onItemClick(position);
        }
    }

    public SelectItem getItem(int position)
    {
        // For an index outside the list, List.get throws and the catch turns that into null, so
        // callers must handle a null result.
        try
        {
            return items.get(position);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    protected class SelectItemHolder extends RecyclerView.ViewHolder
    {
        TextView textView;

        public SelectItemHolder(View itemView)
        {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_show);
        }
    }
}
