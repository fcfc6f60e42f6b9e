/*
 * Edits display filters, one card per ShowFilterBean, each with a title, up to five checkboxes and
 * a save button. A bean field that is null hides its checkbox and stays null; a non-null field
 * shows the checkbox preset to its value. Pressing save copies the checkbox states back into that
 * same bean object and hands it to the OnFilterChangedListener, so the list given to the
 * constructor is changed in place.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.ShowFilterBean;

import java.util.List;

public class ShowFilterAdapter extends RecyclerView.Adapter<ShowFilterAdapter.ShowFilterViewHolder> {

    /**
     * Must be non-null, since getItemCount reads its size directly.
     */
    private List<ShowFilterBean> filters;
    private Context context;

    /**
     * Told which card was saved and given the bean after its flags have been updated.
     */
    public interface OnFilterChangedListener {
        void onFilterChanged(int position, ShowFilterBean bean);
    }

    /**
     * Must be set through setFilterListener before any save press, because applyFilterChanges
     * calls it without a null check.
     */
    private OnFilterChangedListener listener;

    public ShowFilterAdapter(Context context, List<ShowFilterBean> filters) {
        this.filters = filters;
        this.context = context;
    }

    public class ShowFilterViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public CheckBox skuCheckBox;
        public CheckBox specCheckBox;
        public CheckBox goodsCheckBox;
        public CheckBox positionCheckBox;
        public CheckBox stockCheckBox;
        public TextView saveView;

        public ShowFilterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            skuCheckBox = (CheckBox) itemView.findViewById(R.id.cb_sku);
            specCheckBox = (CheckBox) itemView.findViewById(R.id.cb_spec);
            goodsCheckBox = (CheckBox) itemView.findViewById(R.id.cb_goods);
            positionCheckBox = (CheckBox) itemView.findViewById(R.id.cb_position);
            stockCheckBox = (CheckBox) itemView.findViewById(R.id.cb_stock);
            saveView = (TextView) itemView.findViewById(R.id.tv_save);
        }

    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public ShowFilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_show_filter, viewGroup, false);
        return new ShowFilterViewHolder(view);
    }

    /**
     * Writes only the fields that were non-null, so a hidden option keeps null and stays hidden on
     * the next bind; a bean with showSku null and showStock true, saved with stock unticked, ends
     * with showSku null and showStock false.
     */
    private void applyFilterChanges(ShowFilterBean bean, ShowFilterViewHolder holder, int position, View v) {
        if (bean.showSku != null)
            bean.showSku = holder.skuCheckBox.isChecked();
        if (bean.showGoods != null)
            bean.showGoods = holder.goodsCheckBox.isChecked();
        if (bean.showSpec != null)
            bean.showSpec = holder.specCheckBox.isChecked();
        if (bean.showPosition != null)
            bean.showPosition = holder.positionCheckBox.isChecked();
        if (bean.showStock != null)
            bean.showStock = holder.stockCheckBox.isChecked();
        listener.onFilterChanged(position, bean);
    }

    @Override
    public void onBindViewHolder(final ShowFilterViewHolder holder, final int position) {
        final ShowFilterBean bean = filters.get(position);
        holder.titleView.setText(bean.title);
        // The save handler reads the checkboxes when pressed, not now, so attaching it before the
        // boxes are set is harmless; the position it reports is the one at bind time.
        holder.saveView.setOnClickListener(v -> applyFilterChanges(bean, holder, position, v));

        // Every checkbox gets both its visibility and its state on each bind, because a reused
        // holder may carry another bean's settings.
        if (bean.showSku == null) {
            holder.skuCheckBox.setVisibility(View.GONE);
        } else {
            holder.skuCheckBox.setVisibility(View.VISIBLE);
            holder.skuCheckBox.setChecked(bean.showSku);
        }

        if (bean.showGoods == null) {
            holder.goodsCheckBox.setVisibility(View.GONE);
        } else {
            holder.goodsCheckBox.setVisibility(View.VISIBLE);
            holder.goodsCheckBox.setChecked(bean.showGoods);
        }

        if (bean.showSpec == null) {
            holder.specCheckBox.setVisibility(View.GONE);
        } else {
            holder.specCheckBox.setVisibility(View.VISIBLE);
            holder.specCheckBox.setChecked(bean.showSpec);
        }

        if (bean.showPosition == null) {
            holder.positionCheckBox.setVisibility(View.GONE);
        } else {
            holder.positionCheckBox.setVisibility(View.VISIBLE);
            holder.positionCheckBox.setChecked(bean.showPosition);
        }

        if (bean.showStock == null) {
            holder.stockCheckBox.setVisibility(View.GONE);
        } else {
            holder.stockCheckBox.setVisibility(View.VISIBLE);
            holder.stockCheckBox.setChecked(bean.showStock);
        }
    }

    public void setFilterListener(OnFilterChangedListener listener) {
        this.listener = listener;
    }

}
