/*
 * Lists customers for selection, showing each one's nickname and name through
 * StringMasker.maskName and the mobile number through StringMasker.maskCenterFour. Row taps report
 * the position to an optional listener, and the whole list can be swapped with setCustomers.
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
import com.telvodor.pda2.library.bean.CrashSaleInfo;

import com.telvodor.pda2.library.listener.OnItemClickListener;
import app.util.StringMasker;

import java.util.List;

public class CustomerSelectAdapter extends RecyclerView.Adapter<CustomerSelectAdapter.CustomerHolder> {
    private Context context;
    private List<CrashSaleInfo> customers;
    private OnItemClickListener clickListener;

    public CustomerSelectAdapter(Context context, List<CrashSaleInfo> customer) {
        this.customers = customer;
        this.context = context;
    }

    @Override
    public CustomerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_select_custom_view, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomerHolder holder, final int position) {
        holder.nicknameText.setText(StringMasker.maskName(customers.get(position).nickname));
        holder.nameText.setText(StringMasker.maskName(customers.get(position).name));
        holder.mobileText.setText(StringMasker.maskCenterFour(customers.get(position).mobile));

        // Only the outer item layout takes the tap, and it reports the position captured at bind
        // time.
        holder.itemLayout.setOnClickListener((View view) -> {
            onItemClicked(position, view);
        });

    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    /**
     * Only the reference is replaced and the adapter is not notified here, so the caller has to
     * call a notify method for the RecyclerView to redraw with the new list.
     */
    public void setCustomers(List<CrashSaleInfo> customers) {
        this.customers = customers;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Does nothing until a listener is set.
     */
    private void onItemClicked(int position, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    /**
     * Keeps the four views found in adapter_select_custom_view so binding does not search the
     * layout again.
     */
    protected class CustomerHolder extends RecyclerView.ViewHolder {
        TextView nicknameText;
        TextView nameText;
        TextView mobileText;
        LinearLayout itemLayout;

        public CustomerHolder(View view) {
            super(view);
            nicknameText = view.findViewById(R.id.tv_nickname);
            nameText = view.findViewById(R.id.tv_name);
            mobileText = view.findViewById(R.id.tv_mobile);
            itemLayout = view.findViewById(R.id.ll_adapter);
        }
    }

}
