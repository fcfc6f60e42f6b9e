/*
 * Shows alert tones as a list, reusing rows through a holder kept in each view's tag. A ring
 * marked selected gets a white background with the check icon. A ring marked only checked gets
 * grey without the icon, and any other ring gets white without it.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Ring;

import java.util.List;

public class WarningToneAdapter extends ListBaseAdapter<Ring> {

    public WarningToneAdapter(List<Ring> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WarningToneHolder viewHolder = null;
        Ring ring = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_warning_tone, parent, false);
            viewHolder = createHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WarningToneHolder) convertView.getTag();
        }
        viewHolder.ringName.setText(ring.name);
        // selected is tested first, so a ring that is both selected and checked shows as selected.
        // Every branch sets both the background and the icon, so recycled rows carry nothing over.
        if (ring.selected) {
            viewHolder.layoutWarning.setBackgroundColor(Color.WHITE);
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
        } else if (ring.checked) {
            viewHolder.layoutWarning.setBackgroundColor(Color.GRAY);
            viewHolder.selectIcon.setVisibility(View.GONE);
        } else {
            viewHolder.layoutWarning.setBackgroundColor(Color.WHITE);
            viewHolder.selectIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    public WarningToneHolder createHolder(View itemView) {
        return new WarningToneHolder(itemView);
    }

    /**
     * A plain holder, not a RecyclerView one, built once per inflated row and stored with setTag.
     */
    public class WarningToneHolder {
        TextView ringName;
        ImageView selectIcon;
        RelativeLayout layoutWarning;

        public WarningToneHolder(View itemView) {
            ringName = (TextView) itemView.findViewById(R.id.ring_name);
            selectIcon = (ImageView) itemView.findViewById(R.id.select);
            layoutWarning = (RelativeLayout) itemView.findViewById(R.id.layout_warning);
        }
    }
}
