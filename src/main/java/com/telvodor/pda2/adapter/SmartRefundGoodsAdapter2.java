/*
 * Shows smart-refund goods in a ListView. Each row has the goods text chosen by infoType, plus
 * target_num and out_target_num under fixed inbound and outbound labels. Views are found once per
 * inflated row and kept in a RefundGoodsHolder stored as the view's tag.
 */
package com.telvodor.pda2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.SmartRefundGoods;

import java.util.List;

/**
 * 智能退货找货适配器
 */

public class SmartRefundGoodsAdapter2 extends ListBaseAdapter<SmartRefundGoods> {

    public SmartRefundGoodsAdapter2(List<SmartRefundGoods> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        RefundGoodsHolder holder;

        // A new view gets a holder in its tag, while a reused convertView already has one, so its
        // lookups are skipped.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.item_smart_refund_query_goods, parent, false);
            holder = new RefundGoodsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RefundGoodsHolder) convertView.getTag();
        }
        final SmartRefundGoods smartRefundGoods = items.get(position);
        holder.goodsInfoView.setText(smartRefundGoods.getGoodsInfo(infoType));
        // The layout's label views are generic, so their texts are set here on every bind.
        holder.inboundNumLabel.setText("入库对应数量:");
        holder.outboundNumLabel.setText("出库对应数量:");
        holder.inboundNumView.setText(smartRefundGoods.target_num);
        holder.outboundNumView.setText(smartRefundGoods.out_target_num);
        return convertView;
    }

    private class RefundGoodsHolder {

        TextView goodsInfoView;
        TextView inboundNumView;
        TextView inboundNumLabel;
        TextView outboundNumView;
        TextView outboundNumLabel;

        /**
         * Maps the layout's generic one, three and fore value and label views onto the goods info,
         * inbound and outbound fields.
         */
        public RefundGoodsHolder(View view) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_two_label);

            goodsInfoView = (TextView) view.findViewById(R.id.tv_one_value);
            inboundNumView = (TextView) view.findViewById(R.id.tv_three_value);
            inboundNumLabel = (TextView) view.findViewById(R.id.tv_three_label);

            outboundNumView = (TextView) view.findViewById(R.id.tv_fore_value);
            outboundNumLabel = (TextView) view.findViewById(R.id.tv_fore_label);
        }
    }
}
