/*
 * Feeds a RecyclerView from one untyped list that mixes two kinds of row: recommended stock
 * positions and replenishment mission details. getItemViewType picks the row kind by class, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder casts the item and fills its
 * layout, turning missing text fields into blanks and picking a background from the selection flag
 * and the status color. Clicks on either kind of row go to a single position listener, and tapping
 * a mission's image opens an image viewer. setItems replaces the list and redraws every row.
 */
package com.telvodor.pda2.transaction.warehouse.replenishment.downShelves;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.util.RepeatClickUtils;
import app.prefs.SettingsManager;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.RecommendPosition;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class DownShelvesAdapter
        extends RecyclerView.Adapter<DownShelvesAdapter.ViewHolder> {
    /**
     * Holds the list passed to setItems as is, and getItems returns that same reference. Changes
     * made through it appear only after another notify call.
     */
    private List<Object> items;
    /**
     * Receives the adapter position of a clicked row; while it is null, clicks do nothing.
     */
    private Function1<? super Integer, Unit> positionClickListener;
    /**
     * Read once when the adapter is created, defaulting to 2 when unset, and passed to
     * getGoodsInfo for mission rows. A later settings change therefore needs a new adapter.
     */
    private int goodsInfoType = SettingsManager.getInstance()
            .getInt("goods_info_key", 2);

    private final void bindRecommendPosition(ViewHolder holder, RecommendPosition item) {
        View itemView = holder.itemView;
        TextView tvFromPosition = itemView.findViewById(ResourceIds.tvFromPosition);
        String from_position_no = item != null ? item.from_position_no : null;
        if (from_position_no == null) {
            from_position_no = "";
        }
        tvFromPosition.setText(from_position_no);
        TextView tvExpireDate = itemView.findViewById(ResourceIds.tvExpireDate);
        String expire_date = item != null ? item.expire_date : null;
        if (expire_date == null) {
            expire_date = "";
        }
        tvExpireDate.setText(expire_date);
        TextView tvReserveNum = itemView.findViewById(ResourceIds.tvReserveNum);
        Context context = itemView.getContext();
        String position_stock_num = item != null ? item.position_stock_num : null;
        // Counts are parsed to Double before formatting, so "5" shows as 5.0. A non-numeric string
        // throws NumberFormatException during binding.
        Double stockNum = position_stock_num != null ? Double.parseDouble(position_stock_num) : null;
        tvReserveNum.setText(context.getString(R.string.replenishment_task_f_can_stockout_num, String.valueOf(stockNum)));
        TextView tvCheckNum = itemView.findViewById(ResourceIds.tvCheckNum);
        String check_num = item != null ? item.check_num : null;
        Double checkNum = check_num != null ? Double.parseDouble(check_num) : null;
        tvCheckNum.setText(context.getString(R.string.replenishment_task_f_already_stockout_num, String.valueOf(checkNum)));
        // Selection takes priority over status color: statusColor 1 gives yellow, 2 gives green,
        // and any other value gives white. A null item keeps whatever background the reused view
        // already had.
        if (item != null) {
            if (item.isSelect) {
                itemView.setBackgroundResource(R.color.green_97daf7);
            } else {
                switch (item.statusColor) {
                    case 1:
                        itemView.setBackgroundResource(R.color.yellow_dfdf64);
                        break;
                    case 2:
                        itemView.setBackgroundResource(R.color.green_75cf78);
                        break;
                    default:
                        itemView.setBackgroundResource(R.color.white);
                        break;
                }
            }
        }

        // The action is set again on every bind so it refers to this holder. It reports the
        // position at click time, not at bind time.
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new DownShelvesAdapter.RecommendClickAction(item, holder));
    }

    private final void bindMissionDetail(ViewHolder holder, ReplenishmentMissionDetail item) {
        View itemView = holder.itemView;
        TextView tvGoodsName = itemView.findViewById(ResourceIds.tvGoodsName);
        String goodsInfo = item != null ? item.getGoodsInfo(this.goodsInfoType) : null;
        if (goodsInfo == null) {
            goodsInfo = "";
        }
        tvGoodsName.setText(goodsInfo);
        TextView tvToPosition = itemView.findViewById(ResourceIds.tvToPosition);
        String to_position_no = item != null ? item.to_position_no : null;
        if (to_position_no == null) {
            to_position_no = "";
        }
        tvToPosition.setText(to_position_no);
        TextView tvTransferNum = itemView.findViewById(ResourceIds.tvTransferNum);
        Context context = itemView.getContext();
        String shortage_num = item != null ? item.shortage_num : null;
        Double shortageNum = shortage_num != null ? Double.parseDouble(shortage_num) : null;
        tvTransferNum.setText(context.getString(R.string.replenishment_task_f_need_stockout_num, String.valueOf(shortageNum)));
        TextView tvAllCheckNum = itemView.findViewById(ResourceIds.tvAllCheckNum);
        String check_num = item != null ? item.check_num : null;
        // Unlike the counts, check_num is shown as the raw string, with a single space when it is
        // missing.
        if (check_num == null) {
            check_num = " ";
        }
        tvAllCheckNum.setText(context.getString(R.string.replenishment_task_f_already_stockout_num, check_num));
        // Visibility is set on every bind because a holder can be reused for a row with a
        // different image setting.
        if (GoodsDisplay.showImage()) {
            ImageView ivGoods = itemView.findViewById(ResourceIds.ivGoods);
            ivGoods.setVisibility(View.VISIBLE);
            // A null URL loads the loader's error image over the image a reused holder still shows.
            if (item != null) {
                ImageLoader.getInstance().loadImage(itemView.getContext(), item.img_url,
                        itemView.findViewById(ResourceIds.ivGoods));
            }
        } else {
            ImageView ivGoods = itemView.findViewById(ResourceIds.ivGoods);
            ivGoods.setVisibility(View.GONE);
        }

        ImageView ivGoods = itemView.findViewById(ResourceIds.ivGoods);
        // The image click action is attached even when images are hidden, and it opens the viewer
        // with this item's image URL.
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction(ivGoods, new DownShelvesAdapter.ShowImageAction(itemView, this, item, holder));

        // Same priority as recommended rows, but using this layout's own colors: selected first,
        // then statusColor 1 or 2, otherwise the normal color.
        if (item != null) {
            if (item.isSelect) {
                itemView.setBackgroundResource(R.color.color_54c4f5);
            } else {
                switch (item.statusColor) {
                    case 1:
                        itemView.setBackgroundResource(R.color.yellow);
                        break;
                    case 2:
                        itemView.setBackgroundResource(R.color.green_normal);
                        break;
                    default:
                        itemView.setBackgroundResource(R.color.normal);
                        break;
                }
            }
        }

        RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new DownShelvesAdapter.MissionClickAction(item, holder));
    }

    public final List<Object> getItems() {
        return this.items;
    }

    @Override
    public final void onBindViewHolder(DownShelvesAdapter.ViewHolder holder, int position) {
        // The view type and the cast are checked separately. An item of an unexpected class is
        // bound as null and shows blank fields instead of throwing ClassCastException.
        int viewType = this.getItemViewType(position);
        List<Object> items = this.items;
        if (items != null) {
            Object item = items.get(position);
            RecommendPosition recommendPosition;
            ReplenishmentMissionDetail detail;
            if (viewType == 1) {
                if (!(item instanceof RecommendPosition)) {
                    item = null;
                }
                recommendPosition = (RecommendPosition) item;
                this.bindRecommendPosition(holder, recommendPosition);
            } else {
                if (!(item instanceof ReplenishmentMissionDetail)) {
                    item = null;
                }
                detail = (ReplenishmentMissionDetail) item;
                this.bindMissionDetail(holder, detail);
            }
        }

    }

    @Override
    public DownShelvesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DownShelvesAdapter.ViewHolder holder;
        // Every type other than 1 uses the goods info layout. Inflating with attachToRoot false
        // lets RecyclerView add the view itself.
        if (viewType != 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_replenishment_down_shelves_goods_info, parent, false);
            holder = new DownShelvesAdapter.ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_replenishment_down_shelves_goods_batch, parent, false);
            holder = new DownShelvesAdapter.ViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        List<Object> items = this.items;
        // A null list reports no rows, which is the state until setItems is first called.
        return items != null ? items.size() : 0;
    }

    // Recommended positions use the batch layout (type 1), mission details the goods layout (type 0).
    @Override
    public int getItemViewType(int position) {
        List<Object> items = this.items;
        return items != null ? items.get(position) instanceof RecommendPosition ? 1 : 0 : 0;
    }

    public final void setItems(List<Object> items) {
        // notifyDataSetChanged rebinds every row, because no per-item differences are computed.
        this.items = items;
        this.notifyDataSetChanged();
    }

    public final void setPositionClickListener(Function1<? super Integer, Unit> listener) {
        this.positionClickListener = listener;
    }

    /**
     * As an inner class, it reads the listener from the adapter at click time, so a listener set
     * after binding still takes effect. getAdapterPosition returns NO_POSITION (-1) while the list
     * is being updated.
     */
    public final class MissionClickAction extends Lambda<Unit> implements Function0<Unit> {
        final DownShelvesAdapter.ViewHolder holder;

        @Override
        public Unit invoke() {
            this.invokePositionClick();
            return Unit.INSTANCE;
        }

        public final void invokePositionClick() {
            Function1<? super Integer, Unit> listener = DownShelvesAdapter.this.positionClickListener;
            if (listener != null) {
                listener.invoke(holder.getAdapterPosition());
            }

        }

        MissionClickAction(ReplenishmentMissionDetail detail, DownShelvesAdapter.ViewHolder holder) {

            super(0);
            this.holder = holder;
        }
    }

    /**
     * Forwards clicks the same way as MissionClickAction, but for recommended position rows.
     */
    public final class RecommendClickAction extends Lambda<Unit> implements Function0<Unit> {
        final DownShelvesAdapter.ViewHolder holder;

        @Override
        public Unit invoke() {
            this.invokePositionClick();
            return Unit.INSTANCE;
        }

        public final void invokePositionClick() {
            Function1<? super Integer, Unit> listener = DownShelvesAdapter.this.positionClickListener;
            if (listener != null) {
                listener.invoke(holder.getAdapterPosition());
            }

        }

        RecommendClickAction(RecommendPosition detail, DownShelvesAdapter.ViewHolder holder) {

            super(0);
            this.holder = holder;
        }
    }

    static final class ShowImageAction extends Lambda<Unit> implements Function0<Unit> {
        final ReplenishmentMissionDetail detail;
        final View itemView;

        @Override
        public Unit invoke() {
            this.openImage();
            return Unit.INSTANCE;
        }

        /**
         * A missing detail or URL is sent as an empty string in the "Url" extra.
         */
        public final void openImage() {
            Bundle bundle = new Bundle();
            String url = this.detail != null ? this.detail.img_url : null;
            if (url == null) {
                url = "";
            }

            bundle.putString("Url", url);
            Intent intent = new Intent(this.itemView.getContext(), ShowImageActivity.class);
            intent.putExtras(bundle);
            this.itemView.getContext().startActivity(intent);
        }

        ShowImageAction(View itemView, DownShelvesAdapter adapter, ReplenishmentMissionDetail detail, DownShelvesAdapter.ViewHolder holder) {

            super(0);
            this.itemView = itemView;
            this.detail = detail;
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
