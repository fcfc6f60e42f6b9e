/*
 * Lists goods for stock-in in a ListView, each row showing the goods text chosen by infoType and
 * the goods num. A StockInGoodsHolder is made once per inflated view and kept in its tag, so
 * reused rows skip the view lookups.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

/**
 * 商品adapter
 */

public class StockInGoodsAdapter extends ListBaseAdapter<Goods> {

    public StockInGoodsAdapter(Context context, List<Goods> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockInGoodsHolder holder;

        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.list_item_stockin_goods, parent, false);
            holder = new StockInGoodsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StockInGoodsHolder) convertView.getTag();
        }

        final Goods goods = items.get(position);
        // infoType comes from ListBaseAdapter and is 3 unless setInfoType has changed it.
        holder.skuCodeView.setText(goods.getGoodsInfo(infoType));
        holder.numView.setText(goods.num);
        return convertView;
    }


    private class StockInGoodsHolder {

        TextView skuCodeView;
        TextView numView;

        StockInGoodsHolder(View itemView) {
            skuCodeView = (TextView) itemView.findViewById(R.id.base_sku_code);
            TextView skuTagView = (TextView) itemView.findViewById(R.id.sku_label);
            TextView baseLocationView = (TextView) itemView.findViewById(R.id.base_position);
            numView = (TextView) itemView.findViewById(R.id.goods_num);
            TextView positionTagToView = (TextView) itemView.findViewById(R.id.position_label);
            // These settings stay on the reused view, so they are set once here: the goods text is
            // cut to three lines with an ellipsis at the end.
            skuCodeView.setMaxLines(3);
            skuCodeView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
