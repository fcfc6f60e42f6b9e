/*
 * Lists goods to pick with an editable quantity on each row and reports confirmed quantities to an
 * OnNumChangeListener. The holder fills in the name, the count and an edit box prefilled with
 * stock_num. bindViewHolder attaches the confirm click, and onConfirmClick writes the typed text
 * to the goods' check_num before calling the listener.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import app.util.text.StringUtils;

import java.util.List;

public class StockPickingAdapter extends BaseViewHolderAdapter<Goods> {

    private OnNumChangeListener listener = null;

    public StockPickingAdapter(List<Goods> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_stock_picking;
    }

    @Override
    public BaseViewHolderAdapter<Goods>.BaseViewHolder createViewHolder(View itemView) {
        return new PickingViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(BaseViewHolderAdapter<Goods>.BaseViewHolder holder, int position) {
        // The click handler is attached only if a listener exists at bind time.
        // setOnNumChangeListener must therefore be called before rows are bound, or their confirm
        // control will not respond.
        if (listener != null) {
            PickingViewHolder viewHolder = (PickingViewHolder) holder;
            viewHolder.lockNumText.setOnClickListener(v -> {
                onConfirmClick(viewHolder, position, v);

            });
        }
    }

    private void onConfirmClick(PickingViewHolder viewHolder, int position, View v) {
        String num = viewHolder.newNumEdit.getText().toString();
        Goods newGoods = items.get(position);
        // The raw text is stored and passed on as typed, so an empty box sets check_num to an
        // empty string.
        newGoods.check_num = num;
        listener.onNumChanged(position, num);
    }

    public interface OnNumChangeListener {
        void onNumChanged(int position, String num);
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        this.listener = listener;
    }

    private class PickingViewHolder extends BaseViewHolderAdapter<Goods>.BaseViewHolder {
        TextView goodsInfoText;
        TextView goodsNumText;
        EditText newNumEdit;
        TextView lockNumText;

        public PickingViewHolder(View itemView) {
            super(itemView);
            goodsInfoText = (TextView) itemView.findViewById(R.id.goods_info);
            goodsNumText = (TextView) itemView.findViewById(R.id.goods_num);
            newNumEdit = (EditText) itemView.findViewById(R.id.new_num);
            lockNumText = (TextView) itemView.findViewById(R.id.lock_num);
            // Returning false leaves long presses unconsumed.
            itemView.setOnLongClickListener(v -> false);
        }

        @Override
        public void bind(Goods goods) {
            goodsInfoText.setText(goods.goods_name);
            goodsNumText.setText(goods.num);
            newNumEdit.setText(goods.stock_num);
            if(StringUtils.isNotEmpty(goods.stock_num)){
                // Puts the cursor after the prefilled value so typing adds to it.
                newNumEdit.setSelection(goods.stock_num.length());
            }

            // Any cur_box_no other than 1 shows the count in red.
            if(goods.cur_box_no == 1){
                goodsNumText.setTextColor(Color.BLACK);
            }else{
                goodsNumText.setTextColor(Color.RED);
            }
        }
    }
}
