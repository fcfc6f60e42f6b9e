/*
 * Shows StockOutPackingInfo items through BaseShowGoodsAdapter and adds three texts per row: goods
 * quantity, difference and packed quantity. The base bindItem runs first, then this class fills
 * the extra texts and sets colours. With showDifference on, a row whose difference compares equal
 * to 0 turns dark green.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.StockOutPackingInfo;

import app.util.DecimalMath;

import java.util.List;

public class PackingBillAdapter extends BaseShowGoodsAdapter<PackingBillAdapter.PackingBillViewHolder, StockOutPackingInfo> {
    /**
     * On by default; when off, the quantity and difference texts are hidden and no row turns
     * green.
     */
    private boolean showDifference = true;

    public PackingBillAdapter(Context context, List<StockOutPackingInfo> list) {
        super(context, list);
    }

    @Override
    protected PackingBillViewHolder createViewHolder(View view) {
        return new PackingBillViewHolder(view);
    }


    @Override
    protected int getSlotType() {
        return 1;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.adapter_packing_bill;
    }

    @Override
    public void onBindViewHolder(PackingBillViewHolder goodsViewHolder, int position) {
        // Fields shared with other goods lists are bound by the base class before the extra texts
        // here.
        super.bindItem(goodsViewHolder, position);
        StockOutPackingInfo item = items.get(position);
        goodsViewHolder.diffNumText.setVisibility(showDifference ? View.VISIBLE : View.GONE);
        goodsViewHolder.numText.setVisibility(showDifference ? View.VISIBLE : View.GONE);
        goodsViewHolder.numText.setText(String.format(context.getString(R.string.examine_goods_operate_f_goods_num_value), item.num));
        goodsViewHolder.diffNumText.setText(String.format(context.getString(R.string.picking_list_f_difference_num_with_value), item.diff_num));
        goodsViewHolder.checkNumText.setText(String.format(context.getString(R.string.picking_list_f_packing_num_with_value), item.pack_num));

        // Colours are reset to black on white on every bind, since a recycled row may still be
        // green.
        setDetailTextColor(goodsViewHolder, context.getResources().getColor(R.color.black));
        setTitleColor(goodsViewHolder, context.getResources().getColor(R.color.black));
        setItemBackground(goodsViewHolder, context.getResources().getColor(R.color.white));
        // For example, a diff_num of "0" compares equal to "0" and the row turns dark green, while
        // "2" leaves it white.
        if (showDifference && DecimalMath.compare("0", item.diff_num) == 0) {
            setItemBackground(goodsViewHolder, context.getResources().getColor(R.color.dark_green));
        }
    }

    /**
     * Does not refresh; takes effect on the next bind.
     */
    public void setShowDifference(boolean showDifference) {
        this.showDifference = showDifference;
    }

    protected class PackingBillViewHolder extends BaseShowGoodsAdapter.ViewHolder {
        TextView numText;
        TextView checkNumText;
        TextView diffNumText;

        public PackingBillViewHolder(View view) {
            super(view);
            numText = view.findViewById(R.id.tv_num);
            checkNumText = view.findViewById(R.id.tv_check_num);
            diffNumText = view.findViewById(R.id.tv_def_num);
        }
    }
}
