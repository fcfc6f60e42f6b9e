/*
 * Renders each failed BatchWeighOrder as a list row showing its sequence, logistics number and
 * reason. Rows are recycled through a WeighErrorHolder kept in the view tag, and getView reads the
 * items list supplied by ListBaseAdapter by position.
 */
package com.telvodor.pda2.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BatchWeighOrder;

import java.util.List;

public class BatchWeighErrorAdapter extends ListBaseAdapter<BatchWeighOrder> {
    public BatchWeighErrorAdapter(List<BatchWeighOrder> items) {
        super(items);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        WeighErrorHolder weighErrorHolder;
        // A null view means there is no recycled row, so one is inflated against the parent
        // without attaching it, and its holder is saved as the tag. Otherwise the holder saved at
        // that earlier inflation is reused.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_batch_weigh_error, viewGroup, false);
            weighErrorHolder = new WeighErrorHolder(view);
            view.setTag(weighErrorHolder);
        } else {
            weighErrorHolder = (WeighErrorHolder) view.getTag();
        }

        weighErrorHolder.seq.setText(items.get(position).seq);
        weighErrorHolder.logisticsNo.setText(items.get(position).logistics_no);
        weighErrorHolder.reason.setText(items.get(position).reason);
        // TextUtils.isEmpty treats both null and "" as empty and hides the whole sequence block.
        // The else branch is needed because a recycled row may have been hidden for an earlier
        // order.
        if (TextUtils.isEmpty(items.get(position).seq)) {
            weighErrorHolder.seqLayout.setVisibility(View.GONE);
        } else {
            weighErrorHolder.seqLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Caches the four child views, which are looked up once per inflated row.
     */
    public class WeighErrorHolder {
        LinearLayout seqLayout;
        TextView seq;
        TextView logisticsNo;
        TextView reason;

        public WeighErrorHolder(View view) {
            seqLayout = (LinearLayout) view.findViewById(R.id.ll_seq);
            seq = (TextView) view.findViewById(R.id.tv_seq);
            logisticsNo = (TextView) view.findViewById(R.id.tv_logistics_no);
            reason = (TextView) view.findViewById(R.id.tv_reason);
        }
    }
}
