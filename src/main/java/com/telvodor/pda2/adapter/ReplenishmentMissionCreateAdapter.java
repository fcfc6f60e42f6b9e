/*
 * Lists WarnInfo items for building a task on the shared goods row from BaseShowGoodsAdapter, with
 * the per-adapter part inflated from adapter_replenishment_mission_create. Each bind lets the base
 * class fill the common goods fields, sets a white background, and then writes to_position_no,
 * shortage_num and stock_num.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.WarnInfo;

import java.util.List;

public class ReplenishmentMissionCreateAdapter extends BaseShowGoodsAdapter<ReplenishmentMissionCreateAdapter.ReplenishmentCreateHolder, WarnInfo> {

    public ReplenishmentMissionCreateAdapter(Context context, List<WarnInfo> warnInfos) {
        super(context, warnInfos);
    }

    @Override
    protected ReplenishmentMissionCreateAdapter.ReplenishmentCreateHolder createViewHolder(View view) {
        return new ReplenishmentMissionCreateAdapter.ReplenishmentCreateHolder(view);
    }

    @Override
    protected View createTailView(ViewGroup parent) {
        // The holder below looks up tv_position, tv_stock_num and tv_shortage_num in the row, so
        // this layout has to provide those ids or binding fails on a null view.
        return inflateItem(R.layout.adapter_replenishment_mission_create, parent);
    }

    @Override
    public void onBindViewHolder(ReplenishmentMissionCreateAdapter.ReplenishmentCreateHolder holder, int position) {
        super.bindItem(holder, position);
        WarnInfo warnInfo = items.get(position);
        setItemBackground(holder, context.getResources().getColor(R.color.white));
        holder.positionView.setText(warnInfo.to_position_no);
        holder.shortageNumView.setText(warnInfo.shortage_num);
        holder.stockNumView.setText(warnInfo.stock_num);
    }

    protected class ReplenishmentCreateHolder extends BaseShowGoodsAdapter.ViewHolder {
        TextView positionView;
        TextView shortageNumView;
        TextView stockNumView;

        public ReplenishmentCreateHolder(View itemView) {
            super(itemView);
            positionView = (TextView) itemView.findViewById(R.id.tv_position);
            stockNumView = (TextView) itemView.findViewById(R.id.tv_stock_num);
            shortageNumView = (TextView) itemView.findViewById(R.id.tv_shortage_num);
        }
    }
}
