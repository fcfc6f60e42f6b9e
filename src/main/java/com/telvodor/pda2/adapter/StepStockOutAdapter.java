/*
 * Renders goods rows for a step-based stock-out flow, showing goods info, position and a pair of
 * quantity fields. The labels and values of those fields depend on the mode fixed at construction.
 * getView inflates a row once, looks up subviews through ViewHolderUtils.findCachedView, then
 * rewrites labels, values and visibility by mode. Last, it applies the optional filterBean
 * visibility to the SKU and position fields.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import java.util.List;

public class StepStockOutAdapter extends ListBaseAdapter<Goods> {
    private Context context;
    private int mode;
    private final int infoMode;

    public StepStockOutAdapter(Context context, List<Goods> goodsList, int mode) {
        super(goodsList);
        this.mode = mode;
        this.context = context;
        // Integer.parseInt throws NumberFormatException if the stored value is not a whole number,
        // so construction fails on a malformed setting.
        infoMode = Integer.parseInt(GoodsDataRepository.getInstance().getString("aa", "1"));

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_step_other_stockout, parent, false);

        Goods goods = items.get(position);
        TextView skuText = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.base_sku_code);
        TextView positionText = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.base_position);
        TextView numLabel = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.tv_num_label);
        TextView numText = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.tv_goods_num);
        TextView stockNumLabel = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.tv_stock_num_label);
        TextView stockNumText = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.tv_stock_goods_num);

        // Mode 4 relabels both fields as order and verify counts. Other modes first fill in
        // stock_num and num, which the block below may overwrite.
        if (mode == 4) {
            stockNumLabel.setText(context.getString(R.string.goods_f_tag_order_num_colon));
            stockNumText.setText(goods.num);
            numLabel.setText(context.getString(R.string.goods_f_tag_verify_num_colon));
            numText.setText(goods.check_num);
        } else {
            stockNumText.setText(goods.stock_num);
            numText.setText(String.valueOf(goods.num));
        }

        // Trace for mode 1: the stock row takes the num label and shows num, and the num row is
        // hidden. Any other mode outside 2 and 4, such as 0 or 3, does the same and also shows
        // check_num in the check row. Mode 2 keeps stock_num and num in their own rows.
        if (mode != 2 && mode != 4) {
            if (mode != 1) {
                TextView numCheckLabel = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.tv_num_check);
                TextView numCheckText = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.tv_goods_num_check);
                numCheckLabel.setVisibility(View.VISIBLE);
                numCheckText.setVisibility(View.VISIBLE);
                numCheckText.setText(goods.check_num);
            }
            // The label text is copied from numLabel, which still holds its layout text because
            // only mode 4 relabels it.
            stockNumLabel.setText(numLabel.getText());
            stockNumText.setText(String.valueOf(goods.num));
            numLabel.setVisibility(View.GONE);
            numText.setVisibility(View.GONE);
        }

        skuText.setText(goods.getGoodsInfo(infoMode));
        positionText.setText(goods.position_no);

        // When filterBean is null, the SKU and position fields keep their current visibility.
        if (this.filterBean != null) {
            TextView skuLabel = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.sku_label);
            int sku_visibility = this.filterBean.showSku ? View.VISIBLE : View.GONE;
            skuText.setVisibility(sku_visibility);
            skuLabel.setVisibility(sku_visibility);
            TextView positionLabel = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.position_label);
            int position_visibility = this.filterBean.showPosition ? View.VISIBLE : View.GONE;
            positionText.setVisibility(position_visibility);
            positionLabel.setVisibility(position_visibility);
        }
        return convertView;
    }
}
