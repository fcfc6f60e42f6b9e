/*
 * ListView adapter that shows each DetailStock's expiry date and batch number after fixed labels.
 * It reuses inflated rows through a holder kept in the view's tag.
 */
package com.telvodor.pda2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.DetailStock;

import java.util.List;

/**
 * 批次有效期显示
 */
public class DetailStockAdapter3 extends ListBaseAdapter<DetailStock> {

    public DetailStockAdapter3(List list) {
        super(list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        DetailViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_detail, viewGroup, false);
            viewHolder = new DetailViewHolder(view);

            view.setTag(viewHolder);
        } else {

            // A recycled row carries the holder set as its tag when it was inflated.
            viewHolder = (DetailViewHolder) view.getTag();
        }

        DetailStock detailStock = items.get(position);
        // String concatenation turns a null expire_date or batch_no into the text "null" after the
        // label.
        viewHolder.expireText.setText("有效期：" + detailStock.expire_date);
        viewHolder.batchText.setText("批次号：" + detailStock.batch_no);
        return view;
    }

    private class DetailViewHolder {
        TextView batchText;
        TextView expireText;

        public DetailViewHolder(View v) {
            batchText = v.findViewById(R.id.tv_batch_no);
            expireText = v.findViewById(R.id.tv_expire_date);
        }
    }
}
