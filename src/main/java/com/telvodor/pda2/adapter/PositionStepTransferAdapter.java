/*
 * Shows each PositionStepTransfer as a row holding a position number, a goods type count and a
 * goods count. Its holder is created lazily from the view tag in getHolder, so every row view,
 * recycled or newly inflated, gets exactly one TransferHolder.
 */
package com.telvodor.pda2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.PositionStepTransfer;

import java.util.List;

public class PositionStepTransferAdapter extends ListBaseAdapter<PositionStepTransfer> {
    public PositionStepTransferAdapter(List<PositionStepTransfer> items) {
        super(items);
    }

    /**
     * Returns the holder stored on the view, creating and tagging one only when the tag is null. A
     * tag of any other type would fail the cast.
     */
    private TransferHolder getHolder(View convertView) {
        TransferHolder holder = (TransferHolder) convertView.getTag();
        if (holder == null) {
            holder = new TransferHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflating with a null root means the layout_ attributes on the XML root are not
            // applied when the row is created.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_position_step_transfer, null);
        }
        TransferHolder holder = getHolder(view);
        PositionStepTransfer stepTransfer = items.get(position);
        holder.position.setText(stepTransfer.position_no);
        holder.typeCount.setText(stepTransfer.type_num);
        holder.goodsCount.setText(stepTransfer.goods_num);

        return view;
    }

    class TransferHolder {
        TextView position;
        TextView typeCount;
        TextView goodsCount;

        public TransferHolder(View itemView) {
            position = itemView.findViewById(R.id.tv_position);
            typeCount = itemView.findViewById(R.id.tv_goods_type);
            goodsCount = itemView.findViewById(R.id.tv_goods_count);
        }
    }
}
