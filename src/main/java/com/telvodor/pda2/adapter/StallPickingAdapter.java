/*
 * Lists goods to pick on the shared goods row from BaseShowGoodsAdapter, with the per-adapter part
 * inflated from adapter_stall_picking_execute. Each row adds the position, quantity and checked
 * quantity. Row color shows progress: a green background and green count once checkFinished
 * reports true, a blue background once check_num is non-zero, and white otherwise. getGoods
 * returns the item at a row index from the same list the rows are bound from.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import app.util.DecimalMath;

import java.util.List;

public class StallPickingAdapter extends BaseShowGoodsAdapter<StallPickingAdapter.StallPickingHolder, Goods> {

    public StallPickingAdapter(Context context, List<Goods> goodss) {
        super(context, goodss);
    }

    @Override
    protected StallPickingHolder createViewHolder(View view) {
        return new StallPickingHolder(view);
    }

    @Override
    protected View createTailView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.adapter_stall_picking_execute, parent, false);
    }

    @Override
    public void onBindViewHolder(StallPickingAdapter.StallPickingHolder holder, int position) {
        super.bindItem(holder, position);
        Goods goods = items.get(position);
        holder.checkNumView.setText(goods.check_num);
        // Red is set first on every bind so a recycled holder loses the green count of a finished
        // item; only the finished branch turns it green again.
        holder.checkNumView.setTextColor(context.getResources().getColor(R.color.red));
        holder.numView.setText(goods.num);
        holder.positionView.setText(context.getString(R.string.position_f_tag_position_with_value, goods.position_no));
        int color = R.color.white;
        // checkFinished is tested before the non-zero check, so a finished item is green even
        // though its check_num is also non-zero. Example: check_num "0" gives white, and a started
        // but unfinished item gives blue.
        if (goods.checkFinished()) {
            color = R.color.green_back;
            holder.checkNumView.setTextColor(context.getResources().getColor(R.color.green_normal));
        } else if (DecimalMath.compare(goods.check_num, "0") != 0) {
            color = R.color.blue_back;
        }
        holder.backLayout.setBackgroundColor(context.getResources().getColor(color));
    }

    public Goods getGoods(int position) {
        return items.get(position);
    }

    class StallPickingHolder extends BaseShowGoodsAdapter.ViewHolder {
        TextView positionView;
        TextView numView;
        TextView checkNumView;

        public StallPickingHolder(View itemView) {
            super(itemView);
            positionView = (TextView) itemView.findViewById(R.id.tv_position);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            checkNumView = (TextView) itemView.findViewById(R.id.tv_check_num);
        }
    }
}
