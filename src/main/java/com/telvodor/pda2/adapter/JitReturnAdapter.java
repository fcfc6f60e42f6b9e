/*
 * Lists JIT return goods in a RecyclerView, each row showing the barcode, goods name, in_num and
 * actual_num. Only the first row shows the column header. The row background depends on how
 * Goods.compare ranks actual_num against in_num.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.JITReturnGoods;

import java.util.List;

/**
 * 周转箱Adapter
 */

public class JitReturnAdapter extends RecyclerView.Adapter<JitReturnAdapter.JitReturnHolder> {

    private Context context;
    /**
     * Held by reference, so changes to the caller's list show only after a notify call.
     */
    private List<JITReturnGoods> goodsList;

    public JitReturnAdapter(Context context, List<JITReturnGoods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public JitReturnHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new JitReturnHolder(LayoutInflater.from(context).inflate(R.layout.adapter_jit_box,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(JitReturnHolder holder, int position) {
        JITReturnGoods goods = goodsList.get(position);
        // The header layout is part of every row but is shown only at position 0, so it scrolls
        // with the first item.
        holder.headLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.barcodeView.setText(goods.barcode);
        holder.numView.setText(goods.in_num);
        holder.totalNumView.setText(goods.actual_num);
        holder.goodsNameView.setText(goods.goods_name);//goods_name
        // A result of -1 gives red, 0 gives white_green and any other value gives white. Every
        // branch sets a color, so a reused row never keeps an old one.
        if (Goods.compare(goods.actual_num, goods.in_num) == -1) {
            holder.backLayout.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else if (Goods.compare(goods.actual_num, goods.in_num) == 0) {
            holder.backLayout.setBackgroundColor(context.getResources().getColor(R.color.white_green));
        } else {
            holder.backLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Finds the row's views once, when the holder is created.
     */
    protected class JitReturnHolder extends RecyclerView.ViewHolder {

        LinearLayout headLayout;
        TextView barcodeView;
        TextView totalNumView;
        TextView numView;
        TextView goodsNameView;
        LinearLayout backLayout;

        public JitReturnHolder(View inflate) {
            super(inflate);
            headLayout = (LinearLayout) inflate.findViewById(R.id.ll_head);
            barcodeView = (TextView) inflate.findViewById(R.id.tv_barcode);
            totalNumView = (TextView) inflate.findViewById(R.id.tv_total_num);
            numView = (TextView) inflate.findViewById(R.id.tv_num);
            backLayout = (LinearLayout) inflate.findViewById(R.id.ll_back);
            goodsNameView = (TextView) inflate.findViewById(R.id.tv_goods_name);//goods_name
        }
    }
}
