/*
 * Shows the lines of a replenishment task in an inbound mode (MODE_IN) or, for any other mode
 * value, an outbound layout. Every row shows a goods summary chosen by the goods_info_key setting,
 * the source and target positions, and progress counts. Inbound rows show the need and already
 * stocked-in counts; outbound rows show the can, need and already stocked-out counts plus an
 * expiry date. Row color tracks progress by comparing check_num with a target quantity. The mode
 * is fixed at construction and is also read by each holder to hide inbound-only views. Taps open
 * the goods image or report the row index.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import app.image.ImageLoader;
import com.telvodor.pda2.library.listener.OnItemClickListener;
import app.prefs.SettingsManager;

import java.util.List;

public class ReplenishmentSownAdapter extends RecyclerView.Adapter<ReplenishmentSownAdapter.ReplenishmentSownHolder> {
    private Context context;
    private List<ReplenishmentMissionDetail> details;

    /**
     * Only this value selects inbound behavior; any other mode passed to the constructor takes the
     * outbound path both in binding and in the holder.
     */
    public static final int MODE_IN = 1;

    /**
     * 入库模式显示入库数量；其他模式显示出库数量与有效期
     */
    private int mode = 0;

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void onItemClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Reads img_url from the list at tap time, using the index captured when the row was bound,
     * and passes it under the key "Url".
     */
    private void openGoodsImage(int position, View v) {
        Bundle bundle = new Bundle();
        bundle.putString("Url", details.get(position).img_url);
        Intent mIntent = new Intent(context, ShowImageActivity.class);
        mIntent.putExtras(bundle);
        context.startActivity(mIntent);
    }

    /**
     * Read once in the constructor from settings, with 2 as the default, and passed to
     * getGoodsInfo for every row; a later settings change shows only in a newly built adapter.
     */
    private final int goodsInfoType;

    public ReplenishmentSownAdapter(Context context, List<ReplenishmentMissionDetail> data, int mode) {
        this.details = data;
        this.context = context;
        this.mode = mode;
        goodsInfoType = SettingsManager.getInstance().getInt("goods_info_key", 2);
    }

    @Override
    public ReplenishmentSownAdapter.ReplenishmentSownHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplenishmentSownAdapter.ReplenishmentSownHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_replenishment_sown, parent, false));
    }

    @Override
    public void onBindViewHolder(ReplenishmentSownAdapter.ReplenishmentSownHolder holder, int position) {
        ReplenishmentMissionDetail detail = details.get(position);
        holder.infoView.setText(detail.getGoodsInfo(goodsInfoType));

        holder.outPositionView.setText(detail.out_position_no);
        holder.toPositionView.setText(detail.to_position_no);

        if (mode == MODE_IN) {
            holder.transferNumView.setText(String.format(context.getString(R.string.replenishment_task_f_need_stockin_num), detail.num));
            holder.checkNumView.setText(String.format(context.getString(R.string.replenishment_task_f_already_stockin_num), detail.check_num));

            // Inbound colors are white while check_num equals 0, green when it equals num, and red
            // otherwise. Example: num "5" with check_num "0" is white, with "5" green, and with
            // "3" red. The zero test runs first, so a line whose num is "0" and has nothing
            // checked is white.
            if (Goods.compare("0", detail.check_num) == 0) {
                holder.sownLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (Goods.compare(detail.num, detail.check_num) == 0) {
                holder.sownLayout.setBackgroundColor(Color.parseColor("#00FF00"));
            } else {
                holder.sownLayout.setBackgroundColor(Color.parseColor("#FF0000"));
            }

        } else {
            // reserveNumView and expireDateView are written only in this branch; in inbound mode
            // the holder hides reserveNumView.
            holder.reserveNumView.setText(String.format(context.getString(R.string.replenishment_task_f_can_stockout_num), detail.stock_num));
            holder.transferNumView.setText(String.format(context.getString(R.string.replenishment_task_f_need_stockout_num), detail.show_shortage_num));
            holder.checkNumView.setText(String.format(context.getString(R.string.replenishment_task_f_already_stockout_num), detail.check_num));
            holder.expireDateView.setText(detail.getExpireDate());

            // Outbound colors test stock_num first, not show_shortage_num: green when check_num
            // equals stock_num, white when it is 0, red otherwise. Because of that order, a line
            // with stock_num "0" and nothing checked draws green, not white.
            if (Goods.compare(detail.stock_num, detail.check_num) == 0) {
                holder.sownLayout.setBackgroundColor(Color.parseColor("#00FF00"));
            } else if (Goods.compare("0", detail.check_num) == 0) {
                holder.sownLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.sownLayout.setBackgroundColor(Color.parseColor("#FF0000"));
            }

        }

        // Visibility is only ever set to visible here. A null img_url loads the loader's error image.
        if (GoodsDisplay.showImage()) {
            holder.goodsImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(context,details.get(position).img_url, holder.goodsImageView);
        }

        // Both listeners are replaced on every bind and capture this bind's position.
        holder.goodsImageView.setOnClickListener(v -> openGoodsImage(position, v));
        holder.sownLayout.setOnClickListener(v -> onItemClick(position, v));
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    protected class ReplenishmentSownHolder extends RecyclerView.ViewHolder {
        ImageView goodsImageView;
        TextView infoView;
        TextView outPositionView;
        TextView toPositionView;
        TextView reserveNumView;
        TextView transferNumView;
        TextView checkNumView;
        LinearLayout sownLayout;
        LinearLayout outPositionLayout;
        TextView expireDateView;

        public ReplenishmentSownHolder(View itemView) {
            super(itemView);

            goodsImageView = (ImageView) itemView.findViewById(R.id.goods_img);
            infoView = (TextView) itemView.findViewById(R.id.tv_info1);
            outPositionView = (TextView) itemView.findViewById(R.id.tv_out_position);
            toPositionView = (TextView) itemView.findViewById(R.id.tv_to_position);
            reserveNumView = (TextView) itemView.findViewById(R.id.tv_reserve_num);
            transferNumView = (TextView) itemView.findViewById(R.id.tv_transfer_num);
            checkNumView = (TextView) itemView.findViewById(R.id.tv_check_num);
            sownLayout = (LinearLayout) itemView.findViewById(R.id.ll_replenishment_sown);
            outPositionLayout = (LinearLayout) itemView.findViewById(R.id.ll_out_postion);
            expireDateView = (TextView) itemView.findViewById(R.id.tv_expire_date);

            // Reads the adapter's mode, which the constructor sets before any holder exists, so
            // inbound holders hide these views once for their whole life.
            if (mode == MODE_IN) {
                reserveNumView.setVisibility(View.GONE);
                outPositionLayout.setVisibility(View.GONE);
            }
        }
    }
}
