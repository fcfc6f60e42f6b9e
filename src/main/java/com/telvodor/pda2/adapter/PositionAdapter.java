/*
 * Lists Position records. PositionHolder.bind writes each row's box and position numbers and
 * colours the row by isFinish, and bindViewHolder adds nothing to that.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Position;

import java.util.List;

public class PositionAdapter extends BaseViewHolderAdapter<Position> {

    public PositionAdapter(List<Position> items) {
        super(items);
    }

    @Override
    public BaseViewHolderAdapter<Position>.BaseViewHolder createViewHolder(View view) {
        return new PositionHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolderAdapter<Position>.BaseViewHolder holder, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_storage_position;
    }

    private class PositionHolder extends BaseViewHolderAdapter<Position>.BaseViewHolder {
        public TextView boxNoText;
        public TextView positionNoText;

        public PositionHolder(View view) {
            super(view);
            boxNoText = view.findViewById(R.id.storage_box_no);
            positionNoText = view.findViewById(R.id.storage_position_no);
        }

        @Override
        public void bind(Position position) {
            boxNoText.setText("筐号:"+position.box_no);
            positionNoText.setText("货位:"+position.position_no);
            // White is set first so a recycled row that showed a finished position does not stay
            // coloured for an unfinished one.
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            if (position.isFinish)
                itemView.setBackgroundColor(Color.parseColor("#91be3d"));
        }
    }
}
