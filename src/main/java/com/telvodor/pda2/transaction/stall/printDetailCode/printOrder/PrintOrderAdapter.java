/*
 * Shows print-order rows and reports taps through four optional callbacks. It changes no data
 * itself. A row shows the provider name when provider_mode is set and the stall number otherwise,
 * plus the goods count, the print status and a background taken from select. The status and detail
 * views have their own listeners, so taps on them reach their own callbacks instead of the row's.
 * Rows redraw when the owner calls setItems, and a null list gives zero rows.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.printOrder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.StallPrintOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Stall orders (or providers) to print: a tap selects, a long press asks to select all, the print
 * status asks to change it, "detail" opens the order's detail codes.
 */
public final class PrintOrderAdapter extends RecyclerView.Adapter<PrintOrderAdapter.ViewHolder> {

    /**
     * Kept by reference and returned by getItems, so the owner edits rows in place before
     * redrawing.
     */
    private List<StallPrintOrder> items;
    private Function1<? super Integer, Unit> onItemListener;
    private Function1<? super Integer, Unit> printStatusListener;
    private Function1<? super Integer, Unit> detailListener;
    /**
     * Runs on a long press of any row. The getter and setter use the same spelling.
     */
    private Function0<Unit> selectAllLister;

    public List<StallPrintOrder> getItems() {
        return items;
    }

    public void setItems(List<StallPrintOrder> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemListener(Function1<? super Integer, Unit> listener) {
        this.onItemListener = listener;
    }

    public Function1<? super Integer, Unit> getPrintStatusListener() {
        return printStatusListener;
    }

    public void setPrintStatusListener(Function1<? super Integer, Unit> listener) {
        this.printStatusListener = listener;
    }

    public Function1<? super Integer, Unit> getDetailListener() {
        return detailListener;
    }

    public void setDetailListener(Function1<? super Integer, Unit> listener) {
        this.detailListener = listener;
    }

    public Function0<Unit> getSelectAllLister() {
        return selectAllLister;
    }

    public void setSelectAllLister(Function0<Unit> listener) {
        this.selectAllLister = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stall_print_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StallPrintOrder order = items.get(position);
        // The first label shows provider_name when provider_mode is set and stall_no otherwise.
        // goods_num goes through String.valueOf so that setText never receives a bare number,
        // which TextView would take as a string resource id.
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tvOrderNo)).setText(order.provider_mode ? order.provider_name : order.stall_no);
        ((TextView) view.findViewById(R.id.tvGoodsNum)).setText(String.valueOf(order.goods_num));
        TextView status = view.findViewById(R.id.tvPrintStatus);
        // A print_status of 0 shows unprinted, and any other value, such as 1 or 2, shows printed.
        status.setText(order.print_status == 0 ? R.string.stall_detail_code_print_unprinted : R.string.stall_detail_code_print_printed);
        // Selected rows are drawn in color_54c4f5 and all others in white.
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), order.select ? R.color.color_54c4f5 : R.color.white));
        view.setOnClickListener(v -> {
            // The adapter position is read at tap time, so it follows inserts and removals. It is
            // -1 if the row has left the adapter.
            if (onItemListener != null) onItemListener.invoke(holder.getAdapterPosition());
        });
        view.setOnLongClickListener(v -> {
            if (selectAllLister != null) selectAllLister.invoke();
            // Returning true consumes the long press even without a callback, so it never turns
            // into a row click.
            return true;
        });
        status.setOnClickListener(v -> {
            if (printStatusListener != null) printStatusListener.invoke(holder.getAdapterPosition());
        });
        // The detail view has its own listener, so tapping it calls detailListener and not
        // onItemListener.
        view.findViewById(R.id.tvDetail).setOnClickListener(v -> {
            if (detailListener != null) detailListener.invoke(holder.getAdapterPosition());
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
