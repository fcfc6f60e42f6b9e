/*
 * Shows StockGoods entries in a plain list, one row per item with goods name, goods number and
 * stock number, and reuses rows through a holder stored as the view's tag.
 */
package com.telvodor.pda2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.StockGoods;

import java.util.List;

public class SpuGoodsSelectAdapter extends ListBaseAdapter<StockGoods> {


    public SpuGoodsSelectAdapter(List<StockGoods> objs) {
        super(objs);
    }

    /**
     * Looks up the row's text views once when the row is inflated, so later binds only set text.
     */
    private class SpuGoodsViewHolder {
        TextView goodsName;
        TextView stockNum;
        TextView goodsNo;
        public SpuGoodsViewHolder(View root) {
            goodsName = (TextView) root.findViewById(R.id.tv_goods_name);
            goodsNo = (TextView) root.findViewById(R.id.tv_goods_no);
            stockNum = (TextView) root.findViewById(R.id.tv_stock_num);

            LinearLayout llAdapter = (LinearLayout) root.findViewById(R.id.ll_adapter);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SpuGoodsViewHolder holder = null;
        // A reused view carries a SpuGoodsViewHolder tag, because every view inflated here gets
        // one before it is returned.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_goods_select_spu_view, parent, false);
            holder = new SpuGoodsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SpuGoodsViewHolder) convertView.getTag();
        }
        holder.goodsName.setText(items.get(position).goods_name);
        holder.goodsNo.setText(items.get(position).goods_no);
        holder.stockNum.setText(items.get(position).goods_stock_num);
        return convertView;
    }
}
