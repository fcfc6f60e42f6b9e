/*
 * Lists counted stock lines on the shared goods row that BaseShowGoodsAdapter builds, adding
 * position_no, pd_num and stock_num from each DetailStock. Images are switched off, the slot type
 * is 1 and the extra part of each row comes from adapter_checked_goods. Each bind lets the base
 * class fill the common fields first, then writes the three values and sets a white background.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.DetailStock;

import java.util.List;

public class CheckedGoodsAdapter extends BaseShowGoodsAdapter<CheckedGoodsAdapter.CheckedGoodsHolder, DetailStock> {

    public CheckedGoodsAdapter(Context context, List<DetailStock> data) {
        super(context, data);
        // Assigned after super returns, so it replaces whatever value the base constructor leaves
        // in showImage.
        showImage = false;
    }

    @Override
    protected int getSlotType() {
        return 1;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.adapter_checked_goods;
    }

    @Override
    protected CheckedGoodsAdapter.CheckedGoodsHolder createViewHolder(View view) {
        return new CheckedGoodsAdapter.CheckedGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckedGoodsAdapter.CheckedGoodsHolder holder, int position) {
        super.bindItem(holder, position);
        DetailStock stock = items.get(position);
        holder.positionView.setText(stock.position_no);
        holder.pdNumView.setText(stock.pd_num);
        holder.stockNumView.setText(stock.stock_num);
        // The background is set on every bind, so a recycled row never keeps a color from an
        // earlier item.
        setItemBackground(holder, context.getResources().getColor(R.color.white));
    }

    protected class CheckedGoodsHolder extends BaseShowGoodsAdapter.ViewHolder {
        TextView positionView;
        TextView stockNumView;
        TextView pdNumView;

        public CheckedGoodsHolder(View itemView) {
            super(itemView);
            positionView = (TextView) itemView.findViewById(R.id.tv_position);
            stockNumView = (TextView) itemView.findViewById(R.id.tv_stock_num);
            pdNumView = (TextView) itemView.findViewById(R.id.tv_pd_num);
        }
    }
}
