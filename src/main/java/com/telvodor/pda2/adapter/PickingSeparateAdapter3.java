/*
 * Shows the boxes of a picking-and-sorting task as grid cells, one per list entry. Each cell is
 * labelled with its quantity and 1-based box number and coloured by how much of it is picked or
 * short. Tapping a cell with a nonzero shortage toggles the selected flag on the caller's data
 * object and redraws, and getSelectedStates reports those flags in list order.
 */
package com.telvodor.pda2.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.PickAndSepatateData;

import app.util.DecimalMath;

import java.util.ArrayList;
import java.util.List;

/**
 * 拣货分拣界面适配器
 */
public class PickingSeparateAdapter3 extends BaseAdapter {
    private List<PickAndSepatateData> goodsList;
    private Context context;

    public PickingSeparateAdapter3(Context context, List<PickAndSepatateData> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PickingSeparateViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PickingSeparateViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_pickingseparate, parent, false);
            viewHolder.itemText = (TextView) convertView.findViewById(R.id.tv_picking_separate_item);
            viewHolder.boxText = (TextView) convertView.findViewById(R.id.tv_picking_separate_box);
            // Keeps the layout's own background so an empty cell can get it back after a recycled
            // cell was recoloured.
            viewHolder.defaultBackground = convertView.getBackground();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PickingSeparateViewHolder) convertView.getTag();
        }

        final PickAndSepatateData pickAndSepatateData = goodsList.get(position);
        // Rebound on each bind so the click acts on the entry this cell now shows.
        convertView.setOnClickListener((View v) -> toggleSelection(pickAndSepatateData, v));

        viewHolder.itemText.setText(pickAndSepatateData.num);
        viewHolder.boxText.setText(String.valueOf(position + 1));
        // Reset to red on every bind because the shortage branch turns recycled text white.
        viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.red));
        // Compared as exact text, so only a quantity written as "0" counts as an empty cell.
        if (!pickAndSepatateData.num.equals("0")) { // 不是空格子
            viewHolder.itemText.setVisibility(View.VISIBLE);
            viewHolder.boxText.setVisibility(View.VISIBLE);
            // Colours are tried in order: any shortage gives blue with white text, then a fully
            // picked box (num equal to pickNum) is green, nothing picked is white, and a partly
            // picked box is light cyan; for example num 5, pickNum 2 and shortage 0 give light
            // cyan.
            if (DecimalMath.compare(pickAndSepatateData.shortageNum, "0") != 0) {
                viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.white));
                convertView.setBackgroundColor(context.getResources().getColor(R.color.blue_normal));
            } else if (DecimalMath.compare(pickAndSepatateData.num, pickAndSepatateData.pickNum) == 0) {
                convertView.setBackgroundColor(Color.parseColor("#0eff00"));
            } else if (DecimalMath.compare("0", pickAndSepatateData.pickNum) == 0) {
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#ccffff"));
            }
        } else {
            viewHolder.itemText.setVisibility(View.INVISIBLE);
            viewHolder.boxText.setVisibility(View.INVISIBLE);
            convertView.setBackground(viewHolder.defaultBackground);
        }

        // Selection is applied last so its drawable replaces whatever background the state
        // branches set.
        if (pickAndSepatateData.selected == true) {
            convertView.setBackground(context.getResources().getDrawable(
                    R.drawable.shape_rectangle_green_blue_soiled));
        }

        return convertView;
    }

    private void toggleSelection(PickAndSepatateData pickAndSepatateData, View v) {
        // Only cells with a shortage can be selected or unselected; taps on other cells change
        // nothing.
        if (DecimalMath.compare(pickAndSepatateData.shortageNum, "0") != 0) {
            pickAndSepatateData.selected = !pickAndSepatateData.selected;
            notifyDataSetChanged();
        }
    }

    /**
     * Entry i holds the selected flag of box i.
     */
    public List<Boolean> getSelectedStates() {
        List<Boolean> selectedStates = new ArrayList<>();
        for (PickAndSepatateData data : goodsList) {
            selectedStates.add(data.selected);
        }
        return selectedStates;
    }

    private class PickingSeparateViewHolder {
        TextView itemText;
        TextView boxText;
        Drawable defaultBackground;
    }
}
