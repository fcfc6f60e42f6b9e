/*
 * Shows stock detail rows per position with move, stock and pd numbers, where type switches the
 * numbers and labels for the transfer and capacity variants. Child views are looked up through
 * ViewHolderUtils.findCachedView on each bind instead of through a holder class. Neither
 * hideMoveNum nor setType requests a redraw, so their effect shows only on rows bound afterwards.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.DetailStock;

import java.util.List;

public class StockDetailAdapter extends ListBaseAdapter<DetailStock> {
    private boolean moveNumVisible = true;
    private Context context;
    private int type = 1;   // 1：默认 2：转移单  3：定容库存查询

    public StockDetailAdapter(Context context, List<DetailStock> mDetailStocks) {
        super(mDetailStocks);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stock_list, parent, false);
        }

        DetailStock detailStock = items.get(position);

        TextView skuCodeText = ViewHolderUtils.findCachedView(convertView, R.id.sku_code_text);
        TextView moveNumText = ViewHolderUtils.findCachedView(convertView, R.id.move_num);
        moveNumText.setText(detailStock.move_stock_num);

        TextView positionText = ViewHolderUtils.findCachedView(convertView, R.id.position_name_text);
        positionText.setText(detailStock.position_no);

        TextView stockNumText = ViewHolderUtils.findCachedView(convertView, R.id.stock_num);

        TextView pdNumText = ViewHolderUtils.findCachedView(convertView, R.id.pd_num);

        // Type 3 fills the stock and pd views with capacity and safe_stock, so the same two views
        // carry different data depending on type.
        if (type == 3){
            stockNumText.setText(detailStock.capacity);
            pdNumText.setText(detailStock.safe_stock);
        }else {
            stockNumText.setText(detailStock.stock_num);
            pdNumText.setText(detailStock.pd_num);
        }

        TextView newItem = ViewHolderUtils.findCachedView(convertView, R.id.new_item);
        // INVISIBLE keeps the badge's space, so rows line up whether or not an entry is new.
        if (detailStock.isNew) {
            newItem.setVisibility(View.VISIBLE);
        } else {
            newItem.setVisibility(View.INVISIBLE);
        }

        // Only types 2 and 3 rewrite labels here, and type 3 relabels both label6 and label5.
        if (type == 2) {
            TextView label6 = ViewHolderUtils.findCachedView(convertView, R.id.label6);
            label6.setText(context.getString(R.string.transfer_f_tag_transfer_out_num_colon));
        } else if(type==3){
             TextView label6 = ViewHolderUtils.findCachedView(convertView, R.id.label6);
            label6.setText(context.getString(R.string.goods_f_tag_alter_num_colon));
             TextView label5 = ViewHolderUtils.findCachedView(convertView, R.id.label5);
            label5.setText(context.getString(R.string.goods_f_tag_stock_capacity_colon));
        }

        // The line cap and ellipsis are reapplied on every bind, limiting the goods text to three
        // lines.
        skuCodeText.setMaxLines(3);
        skuCodeText.setEllipsize(TextUtils.TruncateAt.END);

        skuCodeText.setText(detailStock.getGoodsInfo(infoType));

        // Applies hideMoveNum by hiding both the move-number label and its value.
        if (!moveNumVisible) {
            TextView label7 = ViewHolderUtils.findCachedView(convertView, R.id.label7);
            label7.setVisibility(View.GONE);
            moveNumText.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * 隐藏移动数量.
     */
    public StockDetailAdapter hideMoveNum() {
        moveNumVisible = false;
        return this;
    }

    /**
     * 设置类型.
     * @param type 1：默认 2：转移单 3：定容库存查询。
     */
    public void setType(int type){
        this.type = type;
    }


}
