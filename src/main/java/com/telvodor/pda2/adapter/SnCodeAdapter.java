/*
 * Lists serial-number strings, each row showing the code and a delete control. A tap on delete is
 * passed by position to an OnDeleteListener. The adapter never removes the item itself, so the
 * listener must update the list and refresh it.
 */
package com.telvodor.pda2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;

import java.util.List;

public class SnCodeAdapter extends ListBaseAdapter<String> {
    private OnDeleteListener listener;

    public SnCodeAdapter(List<String> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        SnViewHolder viewHolder;
        if(listItem == null){
            // inflate new layout and setup subviews
            listItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_crash_sale_goods_sn_info, parent, false);

            viewHolder = new SnViewHolder(listItem);
            listItem.setTag(viewHolder);
        } else {
            viewHolder = (SnViewHolder) listItem.getTag();
        }

        String sn = items.get(position);
        viewHolder.codeText.setText(sn);

        // Rebound each time so a recycled row reports its current position.
        viewHolder.deleteText.setOnClickListener(v -> notifyDelete(position, v));

        return listItem;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    private void notifyDelete(int position, View v) {
        // With no listener set, delete taps are dropped without effect.
        if(listener != null){
            listener.onDelete(position);
        }
    }

    private class SnViewHolder{
        TextView codeText;
        TextView deleteText;

        public SnViewHolder(View view){
            codeText = (TextView) view.findViewById(R.id.tv_goods_sn_code);
            deleteText = (TextView) view.findViewById(R.id.tv_delete_sn);
        }
    }

    /**
     * Receives the index of the row whose delete control was tapped, taken from items as of that
     * row's last getView.
     */
    public interface OnDeleteListener{
        void onDelete(int position);
    }
}
