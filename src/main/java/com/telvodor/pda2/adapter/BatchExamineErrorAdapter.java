/*
 * Shows one row per TradeInfo, filling five text fields and colouring the row by is_checked. It
 * relies on ListBaseAdapter for the items list and the remaining adapter methods, and implements
 * only getView, with the usual convertView reuse through a tagged ViewHolder.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.TradeInfo;

import java.util.List;

public class BatchExamineErrorAdapter extends ListBaseAdapter<TradeInfo> {

    public BatchExamineErrorAdapter(List<TradeInfo> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            //inflate一个视图
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_batch_examine_error, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder); //将holder储存在一个视图中
        } else {
            holder = (ViewHolder) convertView.getTag(); //取出视图中的holder
        }
        // Values are read from items on every call, so a reused row always shows the current entry
        // at position.
        holder.picklistText.setText(items.get(position).picklist_seq);
        holder.logisticsText.setText(items.get(position).logistics_no);
        holder.addressText.setText(items.get(position).receiver_area);
        holder.messageText.setText(items.get(position).error);
        holder.stockOutText.setText(items.get(position).stockout_no);
        // Both branches set the background, because a reused convertView still carries the colour
        // of the row it showed before.
        if (items.get(position).is_checked) {
            holder.errorLayout.setBackgroundColor(Color.parseColor("#009966"));
        } else {
            holder.errorLayout.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

    /**
     * Keeps the looked-up views so findViewById runs once per inflated row rather than on every
     * getView call.
     */
    public class ViewHolder {
        TextView picklistText;
        TextView logisticsText;
        TextView addressText;
        TextView messageText;
        TextView stockOutText;
        LinearLayout errorLayout;

        public ViewHolder(View convertView) {
            picklistText = convertView.findViewById(R.id.tv_picklist_seq);
            logisticsText = convertView.findViewById(R.id.tv_logistice_no);
            addressText = convertView.findViewById(R.id.tv_address);
            messageText = convertView.findViewById(R.id.tv_message);
            stockOutText = convertView.findViewById(R.id.tv_stock_out_no);
            errorLayout = convertView.findViewById(R.id.layout_error_trade);
        }

    }

}
