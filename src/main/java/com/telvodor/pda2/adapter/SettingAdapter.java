/*
 * Shows setting rows, each pairing a title from titles with a detail from the base class's items
 * at the same index.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;

import java.util.List;

public class SettingAdapter extends ListBaseAdapter<String> {
    /**
     * Set only through setData and read in getView, so setData must run before the list is drawn.
     */
    private List<String> titles;

    public SettingAdapter(List<String> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
        }

        TextView title = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.title1);
        TextView detail = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.detail1);

        title.setText(titles.get(position));
        // Title styling is reset on every bind, overriding what the item_setting layout sets and
        // anything a reused row still carries.
        title.setGravity(Gravity.LEFT);
        title.setTextColor(Color.BLACK);
        title.setBackgroundDrawable(null);
        title.setPadding(0, 0, 0, 0);

        detail.setText(items.get(position));

        return convertView;
    }

    public void setData(List<String> titles, List<String> data) {
        this.titles = titles;
        setItems(data);
    }
}
