/*
 * Feeds a RecyclerView with transfer orders. onCreateViewHolder inflates a row and caches its
 * views in TransferOrderHolder, and onBindViewHolder fills the order number, a mode label, the
 * warehouse route, the employee and the creation time. A tap on the row's llAdapter area goes to
 * the optional listener with the bound position. The adapter keeps the list it was given and reads
 * its size live, so changes to that list need a notify from the caller.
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
import com.telvodor.pda2.library.bean.TransferInfo;

import com.telvodor.pda2.library.listener.OnItemClickListener;

import java.util.List;

public class TransferOrderAdapter extends RecyclerView.Adapter<TransferOrderAdapter.TransferOrderHolder>
{

    private List<TransferInfo> transfers;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public TransferOrderAdapter(Context context, List<TransferInfo> transfers)
    {
        this.transfers = transfers;
        this.context = context;
    }

    private void onItemClick(int position, View view)
    {
        if (onItemClickListener != null)
        {
            onItemClickListener.onItemClick(position);
        }
    }

    /**
     * Any exception, such as one from an out-of-range index, yields null instead of propagating,
     * so callers must check the result.
     */
    public TransferInfo getTransfer(int position)
    {
        try
        {
            return transfers.get(position);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(TransferOrderHolder holder, int position)
    {
        holder.tvTransferNo.setText(transfers.get(position).transfer_no);
        // Modes 0, 1 and 2 map to string resources; any other mode clears the label so a recycled
        // holder keeps no old text.
        switch (transfers.get(position).mode)
        {
            case 0:
                holder.tvMode.setText(context.getString(R.string.transfer_billing_f_single_product_transfer));
                break;
            case 1:
                holder.tvMode.setText(context.getString(R.string.goods_allocate_f_title));
                break;
            case 2:
                holder.tvMode.setText(context.getString(R.string.transfer_billing_f_detail_transfer));
                break;
            default:
                holder.tvMode.setText("");
        }
        // Shown as source->target, such as WH01->WH02.
        holder.tvWarehouse.setText(transfers.get(position).from_warehouse_no + "->"
                + transfers.get(position).to_warehouse_no);
        holder.tvEmployeeNo.setText(transfers.get(position).employee_no);
        holder.tvCreated.setText(transfers.get(position).created);

        // The lambda captures the position of this bind, so the listener reports the index as of
        // the last bind.
        holder.llAdapter.setOnClickListener((view) -> onItemClick(position, view));
    }

    @Override
    public TransferOrderHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row is inflated against parent to get its layout params but is not attached, since
        // RecyclerView attaches it itself.
        return new TransferOrderHolder(LayoutInflater.from(context).inflate(R.layout.adapter_transfer_order_view, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount()
    {
        return transfers.size();
    }

    protected class TransferOrderHolder extends RecyclerView.ViewHolder
    {
        TextView tvTransferNo;
        TextView tvMode;
        TextView tvWarehouse;
        TextView tvEmployeeNo;
        TextView tvCreated;
        LinearLayout llAdapter;

        public TransferOrderHolder(View itemView)
        {
            super(itemView);
            tvTransferNo = itemView.findViewById(R.id.tv_transfer_no);
            tvMode = itemView.findViewById(R.id.tv_mode);
            tvWarehouse = itemView.findViewById(R.id.tv_warehouse);
            tvEmployeeNo = itemView.findViewById(R.id.tv_employee_no);
            tvCreated = itemView.findViewById(R.id.tv_created);
            llAdapter = itemView.findViewById(R.id.ll_adapter);
        }
    }
}
