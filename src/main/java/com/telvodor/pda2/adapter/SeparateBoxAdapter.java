/*
 * Shows one row per box with the box number, goods count and checked count, and colours the row by
 * its check state. The adapter's bindViewHolder is empty and the holder does the binding.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public class SeparateBoxAdapter extends BaseViewHolderAdapter<Goods>{
    public SeparateBoxAdapter(List<Goods> items) {
        super(items);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new SeparateBoxHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_separate_box;
    }

    /**
     * Left empty because SeparateBoxHolder.bind fills the row.
     */
    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {

    }

    private class SeparateBoxHolder extends BaseViewHolder {
        public TextView boxNo;
        public TextView goodsCount;
        public TextView checkCount;

        public SeparateBoxHolder(View itemView) {
            super(itemView);
            boxNo = (TextView) itemView.findViewById(R.id.box_no);
            goodsCount = (TextView) itemView.findViewById(R.id.goods_count);
            checkCount = (TextView) itemView.findViewById(R.id.check_count);
        }

        @Override
        public void bind(Goods data) {
            // Appends the box suffix to the number, e.g. cur_box_no 3 shows "3号筐".
            boxNo.setText(data.cur_box_no + "号筐");
            goodsCount.setText(data.num);
            checkCount.setText(data.check_num);
            // A finished check comes first and is grey. Otherwise a check_num other than the exact
            // text "0" is green, and "0" leaves the row light yellow.
            if (data.checkFinished()){
                itemView.setBackgroundColor(Color.parseColor("#b7b7b7"));
            }
            else if (!data.check_num.equals("0")){
                itemView.setBackgroundColor(Color.parseColor("#94c066"));
            }
            else {
                itemView.setBackgroundColor(Color.parseColor("#FFFFE0"));
            }
        }
    }
}
