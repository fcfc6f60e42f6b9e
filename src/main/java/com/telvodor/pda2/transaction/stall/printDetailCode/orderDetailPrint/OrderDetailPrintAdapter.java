/*
 * Shows detail-code rows and reports taps to callbacks set by its owner. It does not change
 * selection or print status itself. Each bind writes the code, the name with spec, the print
 * status and a background taken from the item's select flag, then sets row, long-press and status
 * listeners. The owner changes the items and redraws through setItems or the notify methods. A
 * null list gives zero rows.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.orderDetailPrint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.UniqueCodeGoods;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Detail codes of one stall order or provider: a tap toggles a row's selection, a long press asks
 * to select all, a tap on the print status asks to change it.
 */
public final class OrderDetailPrintAdapter extends RecyclerView.Adapter<OrderDetailPrintAdapter.ViewHolder> {

    /**
     * Held by reference and returned as is by getItems, so the owner can change rows in place and
     * then notify.
     */
    private List<UniqueCodeGoods> items;
    private Function1<? super Integer, Unit> onItemClick;
    private Function0<Unit> onSelectAll;
    private Function1<? super Integer, Unit> onPrintStatusClick;

    public List<UniqueCodeGoods> getItems() {
        return items;
    }

    /**
     * Every row is rebound, because the new list may differ in any way.
     */
    public void setItems(List<UniqueCodeGoods> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClick(Function1<? super Integer, Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnSelectAll(Function0<Unit> onSelectAll) {
        this.onSelectAll = onSelectAll;
    }

    public void setOnPrintStatusClick(Function1<? super Integer, Unit> onPrintStatusClick) {
        this.onPrintStatusClick = onPrintStatusClick;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stall_order_detail_print, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UniqueCodeGoods goods = items.get(position);
        // Name and spec are joined with one space, so "Shirt" and "Red" show "Shirt Red".
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tvUniqueCode)).setText(goods.unique_code);
        ((TextView) view.findViewById(R.id.tvGoodsName)).setText(goods.goods_name + " " + goods.spec_name);
        TextView status = view.findViewById(R.id.tvPrintStatus);
        // Only the text "2" counts as printed. Any other value, null included, shows unprinted,
        // because "2".equals never throws on null.
        status.setText("2".equals(goods.code_print_status) ? R.string.stall_detail_code_print_printed : R.string.stall_detail_code_print_unprinted);
        // Selected rows are drawn in color_54c4f5 and all other rows in white.
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), goods.select ? R.color.color_54c4f5 : R.color.white));
        view.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the row was bound, so it stays
            // right after inserts or removals. It can be RecyclerView.NO_POSITION (-1) if the row
            // has already left the adapter.
            if (onItemClick != null) onItemClick.invoke(holder.getAdapterPosition());
        });
        view.setOnLongClickListener(v -> {
            if (onSelectAll != null) onSelectAll.invoke();
            // Returning true consumes the long press even with no callback set, so no row click
            // follows it.
            return true;
        });
        status.setOnClickListener(v -> {
            // The status view has its own listener, so a tap on it goes to onPrintStatusClick
            // instead of the row's onItemClick.
            if (onPrintStatusClick != null) onPrintStatusClick.invoke(holder.getAdapterPosition());
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
