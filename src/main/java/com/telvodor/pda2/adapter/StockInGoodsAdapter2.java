/*
 * ListView adapter for stock-in Goods that reuses rows through a holder kept in the view tag.
 * Which fields a row shows depends on mode. In mode 0 it shows the position number and quantity.
 * In any other mode it shows the stock number and a "默认货位" label with a default position that
 * falls back step by step.
 */
package com.telvodor.pda2.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public class StockInGoodsAdapter2 extends ListBaseAdapter<Goods> {

    /**
     * mode:
     * 0 显示货位和数量
     * 其他 显示库存数和默认货位
     */
    private int mode = 0;

    public StockInGoodsAdapter2(List<Goods> stockInGoods){
        super(stockInGoods);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockInGoodsHolder holder = null;
        if (convertView == null){
            // Inflation and view lookup happen only for a new row; recycled rows get their holder
            // from the tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_stockin_goods, parent, false);
            holder = new StockInGoodsHolder(convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (StockInGoodsHolder) convertView.getTag();
        }

        Goods goods = items.get(position);
        // infoType comes from ListBaseAdapter and picks how getGoodsInfo builds the text.
        holder.skuCode.setText(goods.getGoodsInfo(infoType));

        if (mode == 0) {
            holder.position.setText(goods.position_no);
            holder.num.setText(goods.num);
        } else {
            holder.num.setText(goods.stock_num);
            holder.defaultPositionLabel.setText("默认货位");
            // Uses default_position, else position_no, else "ZANCUN". For example, an empty
            // default with position_no "A1" shows "A1".
            holder.position.setText(TextUtils.isEmpty(goods.default_position) ? (TextUtils.isEmpty(goods.position_no) ? "ZANCUN" : goods.position_no) : goods.default_position);
        }
        return convertView;
    }

    /**
     * Only stores the mode; rows change only after they are rebound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    private class StockInGoodsHolder {
        TextView skuCode;
        TextView position;
        TextView num;
        TextView defaultPositionLabel;

        public StockInGoodsHolder(View convertView) {
            skuCode = (TextView) convertView.findViewById(R.id.base_sku_code);
            TextView skuLabel = (TextView) convertView.findViewById(R.id.sku_label);
            position = (TextView) convertView.findViewById(R.id.base_position);
            num = (TextView) convertView.findViewById(R.id.goods_num);
            defaultPositionLabel = (TextView) convertView.findViewById(R.id.position_label);

            // Limits the SKU text to three lines and ends it with an ellipsis.
            skuCode.setMaxLines(3);
            skuCode.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
