/*
 * Fills a grid of separation cells, each showing a title and a box number taken from two lists at
 * the same index. Cells whose title is "0" are blanked, and when selection display is on, the
 * cells up to the selected index are highlighted.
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

import java.util.ArrayList;

public class PickingSeparateAdapter extends BaseAdapter {
    /**
     * titles sets the cell count; boxNumbers is read at the same index, so it must be at least as
     * long.
     */
    private ArrayList<String> titles;
    private ArrayList<String> boxNumbers;
    private Context context;

    private int selectedIndex = -1;
    private boolean showSelection = false;

    public PickingSeparateAdapter(Context context, ArrayList<String> titles, ArrayList<String> boxNumbers) {
        this.context = context;
        this.titles = titles;
        this.boxNumbers = boxNumbers;
    }

    /**
     * Does not refresh; the adapter has to be notified for the new selection to show.
     */
    public void setSelection(int selectedIndex, boolean showSelection) {
        this.selectedIndex = selectedIndex;
        this.showSelection = showSelection;
    }

    public class ViewHolder {
        TextView separateItemText;
        TextView separateBoxText;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // New cells get a holder stored in the tag and reused cells take it back, so findViewById
        // runs once per cell view.
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_gridview_pickingseparate, viewGroup, false);
            holder.separateItemText = v.findViewById(R.id.tv_picking_separate_item);
            holder.separateBoxText = v.findViewById(R.id.tv_picking_separate_box);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.separateItemText.setText(titles.get(position));
        holder.separateBoxText.setText(boxNumbers.get(position));

        // A title of "0" marks an empty cell: INVISIBLE hides both texts but keeps the cell's
        // space in the grid, and the background is made transparent.
        if (!titles.get(position).equals("0")) {
            holder.separateItemText.setVisibility(View.VISIBLE);
            holder.separateBoxText.setVisibility(View.VISIBLE);
            if (showSelection) {
                // Every cell up to and including selectedIndex turns green. For example,
                // selectedIndex 2 colours cells 0, 1 and 2. Later cells are set back to the plain
                // colour, as a recycled cell may still be green.
                if (selectedIndex >= position) {
                    v.setBackgroundColor(Color.parseColor("#0eff00"));
                } else {
                    v.setBackgroundColor(Color.parseColor("#ccffff"));
                }
            } else {
                // With selection display off, every visible cell gets the plain colour, which
                // clears any highlight a reused cell still had.
                v.setBackgroundColor(Color.parseColor("#ccffff"));
            }
        } else {
            holder.separateItemText.setVisibility(View.INVISIBLE);
            holder.separateBoxText.setVisibility(View.INVISIBLE);
            v.setBackgroundColor(Color.TRANSPARENT);
        }
        return v;
    }
}
