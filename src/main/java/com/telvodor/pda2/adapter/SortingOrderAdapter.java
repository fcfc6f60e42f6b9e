/*
 * Shows one row per sorting basket: its picklist_seq followed by "号筐", the totals of num and
 * check_num over its goods, and a shortage mark. All drawing happens in the holder's bind. The
 * basket whose seq equals currentSeq gets a different background.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;

import app.util.DecimalMath;

import java.util.List;

public class SortingOrderAdapter extends BaseViewHolderAdapter<SortingOrder> {

    /**
     * Starts at 0, and setCurrentSeq does not redraw, so the highlight moves on the next bind.
     */
    private int currentSeq;

    public SortingOrderAdapter(List<SortingOrder> items) {
        super(items);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView) {
        return new SortingOrderHolder(itemView);
    }


    private class SortingOrderHolder extends BaseViewHolder {
        public TextView boxNoView;
        public TextView totalCountView;
        public TextView finishCountView;
        TextView lackMarkView;

        public SortingOrderHolder(View view) {
            super(view);
            boxNoView = (TextView) view.findViewById(R.id.box_no);
            totalCountView = (TextView) view.findViewById(R.id.total_count);
            finishCountView = (TextView) view.findViewById(R.id.finish_count);
            lackMarkView = (TextView) view.findViewById(R.id.tv_lack_mark);
        }

        @Override
        public void bind(SortingOrder sortingOrder) {
            boxNoView.setText(sortingOrder.picklist_seq + "号筐");

            // The totals are strings built with DecimalMath.add starting from "0", so an empty
            // goods list shows 0 and 0.
            int goodsSize = sortingOrder.goods_list.size();
            String totalCount = "0";
            String finishCount = "0";
            for (int i = 0; i < goodsSize; i++) {
                Goods goods = sortingOrder.goods_list.get(i);
                totalCount = DecimalMath.add(totalCount, goods.num);
                finishCount = DecimalMath.add(finishCount, goods.check_num);
            }
            totalCountView.setText(String.valueOf(totalCount));
            finishCountView.setText(String.valueOf(finishCount));
            //判断是否分拣完成
            if (DecimalMath.compare(finishCount, totalCount) < 0) {
                // The finished count is red while DecimalMath.compare ranks it below the total,
                // and green otherwise. With an empty list both values are "0", so it is green.
                finishCountView.setTextColor(Color.RED);
            } else {
                finishCountView.setTextColor(Color.GREEN);
            }

            // Both branches set a background so that a reused row does not keep the highlight.
            if (currentSeq == sortingOrder.picklist_seq) {
                itemView.setBackgroundColor(Color.parseColor("#a5d8f5"));//月空色
            } else {
                itemView.setBackgroundColor(Color.parseColor("#a6aeba"));
            }

            lackMarkView.setVisibility(sortingOrder.shortage ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {

    }

    public void setCurrentSeq(int currentSeq) {
        this.currentSeq = currentSeq;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sortingorder;
    }
}
