/*
 * Lists warehouses for selection, hiding the one already selected and, when a keyword is set,
 * every warehouse whose name lacks it. The full list stays as given, while filter rebuilds
 * filteredWarehouses each time the keyword or the selection changes. The view, its item count and
 * its click positions all refer to the filtered list. Until one of the setters runs, the filtered
 * list is a plain copy of all warehouses.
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
import com.telvodor.pda2.library.bean.Warehouse;

import com.telvodor.pda2.library.listener.OnItemClickListener;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WarehouseSelectAdapter extends RecyclerView.Adapter<WarehouseSelectAdapter.WarehouseHolder>
{

    private List<Warehouse> warehouses;
    private Context context;
    private String keyword;
    private Warehouse selectedWarehouse;
    private OnItemClickListener onItemClickListener;
    private List<Warehouse> filteredWarehouses;

    public WarehouseSelectAdapter(Context context, List<Warehouse> warehouses)
    {
        this.context = context;
        this.warehouses = warehouses;
        filteredWarehouses = new ArrayList<>();
        filteredWarehouses.addAll(warehouses);
    }

    /**
     * Rebuilds the filtered list in place. It reads selectedWarehouse.warehouse_id for every
     * warehouse, so a non-null selection must be set before setKeyword runs.
     */
    private void filter()
    {
        filteredWarehouses.clear();
        for (Warehouse warehouse : warehouses)
        {
            boolean addthis = false;
            if (StringUtils.isEmpty(keyword))
            {
                addthis = true;
            }
            else
            {
                // Matching is a case-sensitive substring test, so the keyword "North" matches
                // "North Hub" but not "north hub".
                if (warehouse.name.contains(keyword))
                    addthis = true;

            }
            // 已选中的仓库不列出
            if (addthis && !warehouse.warehouse_id.equals(selectedWarehouse.warehouse_id))
            {
                filteredWarehouses.add(warehouse);
            }
        }

    }

    private void onItemClick(int position, View view)
    {
        if (onItemClickListener != null)
        {
            onItemClickListener.onItemClick(position);
        }
    }

    /**
     * Returns the live list itself; a click position indexes into it, and its contents change on
     * the next filter.
     */
    public List<Warehouse> getFilteredWarehouses()
    {
        return filteredWarehouses;
    }

    @Override
    public void onBindViewHolder(WarehouseHolder holder, int position)
    {
        holder.tvText.setText(filteredWarehouses.get(position).name);
        // The position passed on refers to filteredWarehouses, not to the full list.
        holder.llBack.setOnClickListener((view) -> onItemClick(position, view));
    }

    @Override
    public WarehouseHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new WarehouseHolder(LayoutInflater.from(context).inflate(R.layout.adapter_select_warehouse2, parent, false));
    }

    @Override
    public int getItemCount()
    {
        return filteredWarehouses.size();
    }

    /**
     * Refiltering here drops the newly selected warehouse from the visible list.
     */
    public void setSelectedWarehouse(Warehouse selectedWarehouse)
    {
        this.selectedWarehouse = selectedWarehouse;
        filter();
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
        filter();
        notifyDataSetChanged();
    }


    class WarehouseHolder extends RecyclerView.ViewHolder
    {
        TextView tvText;
        LinearLayout llBack;

        public WarehouseHolder(View initView)
        {
            super(initView);
            tvText = initView.findViewById(R.id.tv_text);
            llBack = initView.findViewById(R.id.ll_back);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

}
