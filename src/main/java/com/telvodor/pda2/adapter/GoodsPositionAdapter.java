/*
 * Shows Goods rows with box number, stock-in count and check count, coloured by how far checking
 * has progressed. All row binding lives in ViewHolder.bind; bindViewHolder here is left empty.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import app.util.DecimalMath;

import java.math.BigDecimal;
import java.util.List;

public class GoodsPositionAdapter extends BaseViewHolderAdapter<Goods> {
    public GoodsPositionAdapter(List<Goods> items) {
        super(items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_goods_position;
    }

    @Override
    public BaseViewHolderAdapter<Goods>.BaseViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(BaseViewHolderAdapter<Goods>.BaseViewHolder holder, int position) {

    }

    private class ViewHolder extends BaseViewHolderAdapter<Goods>.BaseViewHolder {
        public TextView countText;
        public TextView checkText;
        public TextView boxNoText;

        public ViewHolder(View view) {
            super(view);
            boxNoText = view.findViewById(R.id.box_no);
            countText = view.findViewById(R.id.goods_count);
            checkText = view.findViewById(R.id.check_count);
        }

        @Override
        public void bind(Goods t) {
            // The label prefix is fixed and cur_box_no is appended as is.
            boxNoText.setText("筐    号:"+  t.cur_box_no);
            countText.setText(t.stockin_num);
            checkText.setText(t.check_num);
            // Equality is tested first, so equal counts, even both zero, take the first colour.
            // With stockin_num 5, a check_num of 5 gives the first colour, null or 0 the second,
            // and 2 the third.
            if (DecimalMath.compare(t.check_num, t.stockin_num) == 0) {
                itemView.setBackgroundColor(Color.parseColor("#48921c"));
            } else if (t.check_num == null || new BigDecimal(t.check_num).signum() == 0) {
                itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#7fbce4"));
            }
        }
    }
}
