/*
 * Shows Goods rows with the goods name and stock number. The number is drawn in red unless
 * cur_box_no is 1. When a listener is set, bindViewHolder reads the number the holder currently
 * shows, stores it as the item's check_num and reports it with the row position.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public class BackPickingAdapter extends BaseViewHolderAdapter<Goods> {
    private OnCheckChangedListener listener = null;

    public BackPickingAdapter(List<Goods> items) {
        super(items);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new BackPickingHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
        // Without a listener nothing is copied into check_num. With one, check_num becomes
        // whatever goodsNum shows at this point, such as the stock_num set by bind.
        if (listener != null) {
            BackPickingHolder bh = (BackPickingHolder) holder;
            String check_num = bh.goodsNum.getText().toString();
            items.get(position).check_num = check_num;

            listener.onCheckChanged(position, check_num);
        }
    }

    public void setListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_back_picking;
    }

    private class BackPickingHolder extends BaseViewHolder {
        TextView goodsInfo;
        TextView goodsNum;

        public BackPickingHolder(View itemView) {
            super(itemView);
            goodsInfo = (TextView) itemView.findViewById(R.id.goods_info);
            goodsNum = (TextView) itemView.findViewById(R.id.goods_num);

            // Returning false leaves long clicks unconsumed, so they pass on to other handlers.
            itemView.setOnLongClickListener(v -> false);
        }

        @Override
        public void bind(Goods data) {
            goodsInfo.setText(data.goods_name);
            goodsNum.setText(data.stock_num);

            // Black for box 1, red for every other box number.
            if (data.cur_box_no == 1) {
                goodsNum.setTextColor(Color.BLACK);
            } else {
                goodsNum.setTextColor(Color.RED);
            }

        }
    }

    /**
     * Receives the row position and the text just copied into check_num.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged(int position, String checkNum);
    }
}
