/*
 * Grid adapter over three parallel string lists, where index i in each describes one cell. values
 * holds the picked count, boxes the box number and checkNums the checked count. getView reuses
 * cells through a holder kept in the view tag and shows the count and box. It colours a cell by
 * comparing its picked count with its checked count; cells whose count is "0" are hidden and made
 * transparent.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvodor.pda2.R;

import app.util.DecimalMath;

import java.util.ArrayList;

public class PickingSeparateAdapter2 extends BaseAdapter {
    private Context context;
    private ArrayList<String> values;       // 采摘数
    private ArrayList<String> checkNums;   // 核对数
    private ArrayList<String> boxes;         // 箱号

    public PickingSeparateAdapter2(Context context, ArrayList<String> values, ArrayList<String> boxes, ArrayList<String> checkNums) {
        this.context = context;
        this.values = values;
        this.boxes = boxes;
        this.checkNums = checkNums;
    }

    @Override
    public int getCount() {
        // The size comes from values only, so boxes and checkNums must be at least as long.
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the picked-count string for the cell.
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PickingSeparateHolder holder = null;
        // The layout is inflated and its views looked up only for a new cell; recycled cells reuse
        // the holder from their tag.
        if (convertView == null) {
            holder = new PickingSeparateHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_pickingseparate, parent, false);
            holder.itemText = (TextView) convertView.findViewById(R.id.tv_picking_separate_item);
            holder.boxText = (TextView) convertView.findViewById(R.id.tv_picking_separate_box);
            convertView.setTag(holder);
        } else {
            holder = (PickingSeparateHolder) convertView.getTag();
        }
        holder.itemText.setText(values.get(position));
        holder.boxText.setText(boxes.get(position));
        // Compares the text "0" exactly, so a value such as "0.0" still counts as a visible cell.
        if (!values.get(position).equals("0")) {
            holder.itemText.setVisibility(View.VISIBLE);
            holder.boxText.setVisibility(View.VISIBLE);
            // Equal counts are green, a zero check is white and anything else is light cyan. For
            // example, values "3" with check "3" is green, with "0" white, and with "1" cyan.
            if (0 == DecimalMath.compare(values.get(position), checkNums.get(position)))
                convertView.setBackgroundColor(Color.parseColor("#0eff00"));
            else if (0 == DecimalMath.compare("0", checkNums.get(position)))
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            else
                convertView.setBackgroundColor(Color.parseColor("#ccffff"));
        } else {
            // INVISIBLE keeps the cell's space, so the grid layout does not shift.
            holder.itemText.setVisibility(View.INVISIBLE);
            holder.boxText.setVisibility(View.INVISIBLE);
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }


    public class PickingSeparateHolder {
        TextView itemText;
        TextView boxText;
    }
}
