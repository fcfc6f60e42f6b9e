/*
 * Shows task lines as shared goods rows with the per-adapter part inflated from
 * adapter_replenishment_mission_detail, adding target position, shortage, stock and warn
 * quantities from each WarnInfo. A single remark string, set through setRemark, is written into
 * the tv_num_head view of every row. Each bind also sets the title color to dark black after the
 * base class fills the common fields.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.WarnInfo;

import java.util.List;

public class ReplenishmentMissionDetailAdapter extends BaseShowGoodsAdapter<ReplenishmentMissionDetailAdapter.ReplenishmentDetailHolder, WarnInfo> {
    /**
     * Shared by all rows and null until setRemark is called; a null remark leaves the header view
     * with no text.
     */
    private String remark;

    public ReplenishmentMissionDetailAdapter(Context context, List<WarnInfo> warnInfos) {
        super(context, warnInfos);
    }

    @Override
    protected ReplenishmentDetailHolder createViewHolder(View view) {
        return new ReplenishmentDetailHolder(view);
    }

    @Override
    protected View createTailView(ViewGroup parent) {
        return inflateItem(R.layout.adapter_replenishment_mission_detail, parent);
    }

    @Override
    public void onBindViewHolder(ReplenishmentDetailHolder holder, int position) {
        super.bindItem(holder, position);
        // Set after bindItem, so it replaces any title color the base bind applies.
        setTitleColor(holder, context.getResources().getColor(R.color.darkBlack));
        WarnInfo warnInfo = items.get(position);
        holder.positionView.setText(warnInfo.to_position_no);
        holder.shortageNumView.setText(warnInfo.shortage_num);
        holder.stockNumView.setText(warnInfo.stock_num);
        holder.warnNumView.setText(warnInfo.warn_num);
        holder.numHeadView.setText(remark);
    }

    protected class ReplenishmentDetailHolder extends BaseShowGoodsAdapter.ViewHolder {
        TextView positionView;
        TextView shortageNumView;
        TextView stockNumView;
        TextView warnNumView;
        TextView numHeadView;

        public ReplenishmentDetailHolder(View itemView) {
            super(itemView);
            positionView = (TextView) itemView.findViewById(R.id.tv_position);
            shortageNumView = (TextView) itemView.findViewById(R.id.tv_shortage_num);
            stockNumView = (TextView) itemView.findViewById(R.id.tv_stock_num);
            warnNumView = (TextView) itemView.findViewById(R.id.tv_warn_num);
            numHeadView = itemView.findViewById(R.id.tv_num_head);
        }
    }

    /**
     * Only stores the value; rows already bound keep the old remark until they are bound again.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
