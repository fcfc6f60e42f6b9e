/*
 * Lays out goods as a numbered table in which the first row also draws the title and border lines,
 * and each row shows a spec number, barcode and count. Rows are recycled through a
 * GoodsTableHolder kept in the view tag, and createHolder is public so that step can be
 * overridden. Items come back from getItem as plain objects and are cast to Goods, so the list
 * must hold only Goods.
 */
package com.telvodor.pda2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public class GoodsTableAdapter extends ListBaseAdapter {
    public GoodsTableAdapter(List<Goods> items) {
        super(items);
    }

    public GoodsTableHolder createHolder(View convertView) {
        return new GoodsTableHolder(convertView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsTableHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspection_goods_table, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsTableHolder) convertView.getTag();
        }
        Goods goods = (Goods) getItem(position);
        // Only position 0 shows the top border, the title and the divider, which makes them a
        // header drawn inside the first row. The else branch clears them from recycled rows that
        // were once row 0.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.titleLine.setVisibility(View.VISIBLE);
            holder.betweenLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
            holder.titleLine.setVisibility(View.GONE);
            holder.betweenLine.setVisibility(View.GONE);
        }
        // The row label is built by Goods.add from the zero-based position and "1", so it is
        // computed on each bind rather than stored on the item.
        holder.rowNo.setText(Goods.add(String.valueOf(position), "1"));
        holder.specNo.setText(goods.spec_no);
        holder.barcode.setText(goods.barcode);
        holder.num.setText(goods.num);
        return convertView;
    }

    public class GoodsTableHolder {
        TextView rowNo;
        TextView specNo;
        TextView barcode;
        TextView num;
        LinearLayout topLine;
        LinearLayout betweenLine;
        LinearLayout titleLine;

        public GoodsTableHolder(View view) {
            rowNo = (TextView) view.findViewById(R.id.no);
            specNo = (TextView) view.findViewById(R.id.spec_no);
            barcode = (TextView) view.findViewById(R.id.barcode);
            num = (TextView) view.findViewById(R.id.num);
            topLine = (LinearLayout) view.findViewById(R.id.line_top);
            LinearLayout belowLine = (LinearLayout) view.findViewById(R.id.line_below);
            betweenLine = (LinearLayout) view.findViewById(R.id.line_between);
            titleLine = (LinearLayout) view.findViewById(R.id.title);
        }
    }
}
