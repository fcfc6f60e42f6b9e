/*
 * Shows one row per box of a picking list: a numbered label with the box's order count, plus the
 * summed required and checked quantities of its goods. The caller hands over the list at
 * construction and may register a click listener. Each row tap is passed on as that row's
 * position.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BoxMessage;
import com.telvodor.pda2.library.bean.Goods;

import com.telvodor.pda2.library.listener.OnItemClickListener;
import app.util.DecimalMath;

import java.util.List;

public class BoxDetailAdapter extends RecyclerView.Adapter<BoxDetailAdapter.BoxDetailHolder>{
    private OnItemClickListener clickListener;
    private Context context;
    private List<BoxMessage> boxes;

    public BoxDetailAdapter(Context context, List<BoxMessage> boxes) {
        this.context = context;
        this.boxes = boxes;
    }

    @Override
    public BoxDetailAdapter.BoxDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoxDetailHolder(LayoutInflater.from(context).inflate(R.layout.adapter_pick_box_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(BoxDetailAdapter.BoxDetailHolder holder, final int position) {
        BoxMessage box = boxes.get(position);
        // The box number is the 1-based position, so the first row reads as box 1. Both values go
        // into the format resource as strings, the second being the size of orderList.
        holder.boxNoText.setText(String.format(context.getString(R.string.picking_list_f_box_goods_num_with_value), position + 1 + "", box.orderList.size() + ""));

        // Totals start at "0" and are summed as decimal strings through DecimalMath, so a box with
        // an empty goodsList shows 0 for both; num values "2" and "3" make totalCount "5".
        String totalCount = "0";
        String finishCount = "0";
        for (Goods goods : box.goodsList) {
            totalCount = DecimalMath.add(totalCount, goods.num);
            finishCount = DecimalMath.add(finishCount, goods.check_num);
        }

        holder.totalCountText.setText(totalCount);
        holder.finishCountText.setText(finishCount);

        // The lambda keeps the position this row was bound with.
        holder.container.setOnClickListener((View v) -> {
            onItemClicked(position, v);
        });
    }

    @Override
    public int getItemCount() {
        return boxes.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Taps before setOnItemClickListener, or after it is given null, are ignored.
     */
    private void onItemClicked(int position, View view) {
        if(clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    /*
    box detail viewholder
     */
    class BoxDetailHolder extends RecyclerView.ViewHolder {
        TextView boxNoText;
        TextView totalCountText;
        TextView finishCountText;
        LinearLayout container;

        public BoxDetailHolder(View view) {
            super(view);

            boxNoText = view.findViewById(R.id.tv_box_no);
            totalCountText = view.findViewById(R.id.tv_total_count);
            finishCountText = view.findViewById(R.id.tv_finish_count);
            container = view.findViewById(R.id.ll_back);
        }
    }
}
