/*
 * Shows goods that need replenishment, supplying BaseShowGoodsAdapter with a top layout for the
 * scanned position and a tail layout for stock figures, plus their holder. onBindViewHolder lets
 * the base fill common fields through bindItem, then adds stock, shortage, capacity, distribution
 * stock, warning or status, and a selection box. Selection lives in each Goods.checked flag, which
 * the check box, checkAll, getCheckedCount, isAllChecked and getTotalShortage read or write.
 * Capacity and position taps go to a ReplenishmentListener and check taps go to an
 * OnItemClickListener. The two edit actions appear only after setEditable(true).
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.Goods;

import app.util.DecimalMath;

import com.telvodor.pda2.library.listener.OnItemClickListener;
import app.util.text.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 仓库补货
 */
public class WarehouseReplenishmentAdapter extends BaseShowGoodsAdapter<WarehouseReplenishmentAdapter.WarehouseReplenishmentViewHolder,Goods> {

    private ReplenishmentListener replenishmentListener;
    private OnItemClickListener checkListener;
    private boolean editable;
    public WarehouseReplenishmentAdapter(Context context, List<Goods> items) {
        super(context, items);
    }

    /**
     * Passes the row position with its capacity and alarm capacity to the listener; with no
     * listener set the tap does nothing.
     */
    private void onCapacityClick(int position, Goods item, View v){
        if(replenishmentListener!=null){
            replenishmentListener.onCapacityClick(position,item.capacity,item.alarm_capacity);
        }
    }

    private void onPositionClick(Goods item, View v) {
        if (replenishmentListener != null) {
            replenishmentListener.onPositionClick(item.position_no);
        }
    }

    /**
     * The flag flips only when a check listener is set; the box is then set from the model so view
     * and data agree before the listener gets the position.
     */
    private void onCheckedClick(Goods item,WarehouseReplenishmentViewHolder holder,int position, View v) {
        if(checkListener!=null) {
            item.checked = !item.checked;
            holder.checkBox.setChecked(item.checked);
            checkListener.onItemClick(position);
        }
    }

    @Override
    public void onBindViewHolder(WarehouseReplenishmentViewHolder holder, final int position) {
        super.bindItem(holder, position);
        final Goods item=items.get(position);
        // Title colour and background are reset on each bind so a recycled row keeps no colours
        // from earlier use.
        setTitleColor(holder, context.getResources().getColor(R.color.darkBlack));
        setItemBackground(holder, context.getResources().getColor(R.color.white));

        holder.checkBox.setChecked(item.checked);
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setOnClickListener((View v) -> onCheckedClick(item,holder,position, v));

        holder.stockNumText.setText(item.stock_num);
        holder.shortageNumText.setText(item.shortage_num);

        // A null distribution stock hides the whole line; a value equal to zero is shown in red.
        if (item.distribution_stock_num == null) {
            holder.distributionStockLayout.setVisibility(View.GONE);
        } else {
            holder.distributionStockLayout.setVisibility(View.VISIBLE);
            holder.distributionStockNumText.setText(item.distribution_stock_num);
            if (0 == CommonExtKt.toDoubleOrZero(item.distribution_stock_num)) {
                holder.distributionStockNumText.setTextColor(ContextCompat.getColor(context,R.color.red));
            } else {
                holder.distributionStockNumText.setTextColor(ContextCompat.getColor(context,R.color.darkBlack));
            }
        }
        holder.capacityText.setText(item.capacity);
        // Shortage is blue only when it equals capacity minus stock: capacity 100, stock 30 and
        // shortage 70 give blue, while shortage 50 gives red.
        if (0 != DecimalMath.compare(item.shortage_num, DecimalMath.subtract(item.capacity, item.stock_num))) {
            holder.shortageNumText.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.shortageNumText.setTextColor(context.getResources().getColor(R.color.blue_light));
        }

        // Status replaces the warning figure only for a positive warn_id with status "5" (red,
        // alerted text) or "10" (green, replenishment text); otherwise the alarm capacity is
        // shown.
        if (!StringUtils.isEmpty(item.status) && DecimalMath.compare(item.warn_id, "0") > 0 && (item.status.equals("5") || item.status.equals("10"))) {
            holder.earlyWarningHeadText.setVisibility(View.GONE);
            holder.earlyWarningText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setTextColor(context.getResources().getColor(item.status.equals("5") ? R.color.red : R.color.green));
            holder.statusText.setText(context.getString(item.status.equals("5") ?
                    R.string.warehouse_replenishment_f_alerted :
                    R.string.warehouse_replenishment_f_replenishment));
        } else {
            holder.earlyWarningHeadText.setVisibility(View.VISIBLE);
            holder.earlyWarningText.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.earlyWarningText.setText(item.alarm_capacity);
        }


        // The top part with the position number shows only for goods flagged to show a scanned
        // position.
        if (item.isShowScanPosition) {
            holder.positionText.setText(item.position_no);
            holder.topLayout.setVisibility(View.VISIBLE);
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        // Both edit actions follow the editable flag, but their click listeners are attached
        // either way.
        holder.changeCapacityText.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.totalChangeCapacityText.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.changeCapacityText.setOnClickListener((View v) -> onCapacityClick(position,item, v));
        holder.totalChangeCapacityText.setOnClickListener((View v) -> onPositionClick(item, v));
    }

    /**
     * Marks every item checked or unchecked and then redraws the list.
     */
    public void checkAll(boolean check) {
        Iterator<Goods> iterator=items.iterator();
        while (iterator.hasNext()){
            iterator.next().checked=check;
        }
        notifyDataSetChanged();
    }

    public void setReplenishmentListener(ReplenishmentListener replenishmentListener) {
        this.replenishmentListener = replenishmentListener;
    }

    public void setCheckListener(OnItemClickListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface ReplenishmentListener {
        void onCapacityClick(int position, String capacity, String alarmCapacity);

        void onPositionClick(String positionNo);
    }

    /**
     * Redraws so the edit actions show or hide at once.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    protected View createTailView(ViewGroup parent) {
        return inflateItem(R.layout.adapter_warehouse_replenishment,parent);
    }

    @Override
    protected View createTopView(ViewGroup parent) {
        return inflateItem(R.layout.adapter_warehouse_replenishment_position,parent);
    }

    @Override
    protected WarehouseReplenishmentViewHolder createViewHolder(View view) {
        return new WarehouseReplenishmentViewHolder(view);
    }


    protected class WarehouseReplenishmentViewHolder extends ViewHolder{
        TextView stockNumText;
        TextView shortageNumText;
        TextView capacityText;
        TextView earlyWarningHeadText;
        TextView earlyWarningText;
        TextView statusText;
        TextView distributionStockNumText;
        LinearLayout distributionStockLayout;
        TextView positionText;
        TextView totalChangeCapacityText;
        TextView changeCapacityText;

        public WarehouseReplenishmentViewHolder(View view) {
            super(view);
            stockNumText= view.findViewById(R.id.tv_stock_num);
            shortageNumText = view.findViewById(R.id.tv_shortage_num);
            capacityText=view.findViewById(R.id.tv_capacity);
            earlyWarningHeadText= view.findViewById(R.id.tv_early_warning_head);
            earlyWarningText=view.findViewById(R.id.tv_early_warning);
            statusText=view.findViewById(R.id.tv_status);
            distributionStockNumText= view.findViewById(R.id.tv_distribution_stock_num);
            distributionStockLayout = view.findViewById(R.id.ll_distribution_stock);//分仓库存ll
            positionText=view.findViewById(R.id.tvPosition);
            totalChangeCapacityText=view.findViewById(R.id.tvTotalChangeCapacity);
            changeCapacityText= view.findViewById(R.id.tvChangeCapacity);
        }
    }

    /**
     * 总缺货数
     */
    public String getTotalShortage() {
        // Sums the shortage of checked goods as decimal strings and counts negatives as zero:
        // checked shortages "5", "-2" and "3" total "8".
        String shortagenum = "0";
        for (Goods good: items) {
            if (good.checked) {
                shortagenum = DecimalMath.add(shortagenum, DecimalMath.compare(good.shortage_num, "0") < 0 ? "0" : good.shortage_num);
            }
        }
        return shortagenum;
    }

    /**
     * 得到已选中货品数量
     */
    public int getCheckedCount() {
        int count = 0;
        for (Goods good: items) {
            if (good.checked) {
                count++;
            }
        }
        return count;
    }

    /**
     * 是否全部选中
     */
    public boolean isAllChecked() {
        // Starts true, so an empty list counts as all checked; the first unchecked item ends the
        // scan.
        boolean checked = true;
        for (Goods good: items) {
            if (!good.checked) {
                checked = false;
                break;
            }
        }
        return checked;
    }
}
