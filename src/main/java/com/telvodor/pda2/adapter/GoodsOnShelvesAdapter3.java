/*
 * Binds a list of goods for the on-shelf screen into recycled rows, one row per item, and picks an
 * image row layout or a text-only one through GoodsDisplay.showImage(). getView creates or reuses
 * a row and gets the holder stored in the row's tag. It then fills the goods text, quantity,
 * dates, shelf position, serial-number or suite mark, scan hint and missing-default-position hint.
 * The chained setters and setNoOp only store flags that later binds read, and only
 * setSelectedPosition asks for a redraw, so changes from the others show on the next bind. Tapping
 * the image opens ShowImageActivity with the goods image URL.
 */
package com.telvodor.pda2.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import app.image.ImageLoader;

import app.prefs.SettingsManager;

import java.util.List;

public class GoodsOnShelvesAdapter3 extends ListBaseAdapter<Goods> {

    private boolean showSnMark = false;
    private boolean scanMode = false;
    private boolean showPositionTips = false;
    /**
     * Index of the row picked for serial scanning; -1 means none is picked, so every scan-mode row
     * shows the gray prompt.
     */
    private int selectedPosition = -1;
    /**
     * Read only when a holder is built, so it affects only rows created after setNoOp; rows that
     * already carry a holder keep their date-line visibility.
     */
    private boolean showDateLines;
    /**
     * Read once from settings when the adapter is built, with a default of 2, and passed to
     * getGoodsInfo to choose which goods text a row shows.
     */
    private final int goodsInfoKey = SettingsManager.getInstance().getInt("goods_info_key", 2);

    public GoodsOnShelvesAdapter3(List<Goods> items) {
        super(items);
    }


    class GoodsOnShelvesViewHolder {
        // 保存Item的控件
        TextView positionText;
        TextView goodsInfoText;
        TextView goodsNumText;
        TextView productionDateText;
        TextView expireDateText;
        ImageView goodsImage;
        TextView snMarkText;
        LinearLayout expireDateLine;
        LinearLayout productionDateLine;
        LinearLayout goodsNumLine;
        TextView scanTipsText;
        TextView defaultPositionTips;

        public GoodsOnShelvesViewHolder(View view) {
            TextView goodsTypeText = (TextView) view.findViewById(R.id.tv_title1);
            goodsInfoText = (TextView) view.findViewById(R.id.tv_info1);

            TextView positionTitleText = (TextView) view.findViewById(R.id.tv_title3);
            goodsNumText = (TextView) view.findViewById(R.id.goods_num_tv);
            positionText = (TextView) view.findViewById(R.id.position_info_tv);
            productionDateText = (TextView) view.findViewById(R.id.goods_product_date);
            expireDateText = (TextView) view.findViewById(R.id.goods_expire_date);
            productionDateLine = (LinearLayout) view.findViewById(R.id.line_product_date);
            expireDateLine = (LinearLayout) view.findViewById(R.id.line_expire_date);
            LinearLayout positionShowLayout = (LinearLayout) view.findViewById(R.id.stock_replenishment_ll);
            LinearLayout editPositionLayout = (LinearLayout) view.findViewById(R.id.shortage_position_ll);
            goodsNumLine = (LinearLayout) view.findViewById(R.id.goods_num_ll);
            goodsImage = (ImageView) view.findViewById(R.id.goods_img);
            snMarkText = (TextView) view.findViewById(R.id.tv_sn_mark);
            scanTipsText = (TextView) view.findViewById(R.id.tv_scan_tips);
            defaultPositionTips = (TextView) view.findViewById(R.id.tv_no_default_position_tips);
            goodsInfoText.setMaxLines(3);
            goodsInfoText.setEllipsize(TextUtils.TruncateAt.END);

            // Only ever turns the date lines on; when the flag is false they keep whatever
            // visibility the layout declares.
            if (showDateLines) {
                expireDateLine.setVisibility(View.VISIBLE);
                productionDateLine.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 得到ViewHolder
     */
    private GoodsOnShelvesViewHolder getViewHolder(View convertView) {
        // A reused row already carries its holder in the tag, so the view lookups run once per row
        // view rather than once per bind.
        GoodsOnShelvesViewHolder holder = (GoodsOnShelvesViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new GoodsOnShelvesViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }


    @Override
    public void setNoOp(boolean noOp) {
        showDateLines = noOp;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is chosen only when a new row is inflated; a recycled row keeps the layout it
        // was created with.
        if (convertView == null) {
            if (GoodsDisplay.showImage()) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_on_shelves_image_list, null);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_on_shelves_list, null);
            }
        }

        //得到ViewHolder
        GoodsOnShelvesViewHolder holder = getViewHolder(convertView);
        // Goods with full serial numbers show their own SN mark, and otherwise suite goods
        // (is_suite 1) show a fixed suite label, both only while showSnMark is on; every other
        // case hides the mark so a recycled row drops a stale one.
        Goods good = items.get(position);
        // 填充数据
        if (showSnMark && !good.isNotAllSN()) {
            holder.snMarkText.setVisibility(View.VISIBLE);
            holder.snMarkText.setText(good.getSnMark());
        } else if (showSnMark && good.is_suite == 1) {
            holder.snMarkText.setVisibility(View.VISIBLE);
            holder.snMarkText.setText("组合装");
        } else {
            holder.snMarkText.setVisibility(View.GONE);
        }

        GoodsDisplay.getInfo(good);

        holder.goodsInfoText.setText(good.getGoodsInfo(goodsInfoKey));

        holder.productionDateText.setText(good.production_date);
        holder.expireDateText.setText(good.expire_date);
        // The quantity line is forced visible on every bind.
        holder.goodsNumLine.setVisibility(View.VISIBLE);
        holder.goodsNumText.setText(good.num);
        // Scan hints appear only in scan mode for goods with full serial numbers: the selected row
        // gets the blue scan prompt and every other row gets the gray prompt asking to select
        // first.
        if (scanMode && !good.isNotAllSN()) {
            holder.scanTipsText.setVisibility(View.VISIBLE);
            if (selectedPosition == position) {
                holder.scanTipsText.setText("扫描序列号添加数量");
                holder.scanTipsText.setTextColor(Color.parseColor("#0000ff"));
            } else {
                holder.scanTipsText.setText("请先选中商品，再扫描序列号");
                holder.scanTipsText.setTextColor(Color.GRAY);
            }
        } else {
            holder.scanTipsText.setVisibility(View.GONE);
        }

        // && binds tighter than ||, so with showPositionTips off the hint is always hidden. With
        // it on, an id counts as a default position only if it is non-empty, not "0" and has no
        // '-'; for example "12" hides the hint, while "0" or "3-1" shows it.
        boolean hasDefaultPosition =
                !showPositionTips ||
                        !TextUtils.isEmpty(good.default_position_id) && !"0".equals(good.default_position_id) && !good.default_position_id.contains("-");
        holder.defaultPositionTips.setVisibility(hasDefaultPosition ? View.GONE : View.VISIBLE);

        holder.positionText.setText((items.get(position)).position_no);


        // When images are off, the image view is neither shown nor loaded, but the click listener
        // below is still attached.
        if (GoodsDisplay.showImage()) {
            holder.goodsImage.setVisibility(View.VISIBLE);
            // A null img_url loads the loader's error image over the image the view already shows.
            ImageLoader.getInstance().loadImage(parent.getContext(), items.get(position).img_url, holder.goodsImage);
        }

        // The listener is replaced on every bind so a recycled row opens the image for the
        // position it now shows.
        holder.goodsImage.setOnClickListener((View v) -> {
            openImagePreview(position, parent, v);
        });


        return convertView;
    }

    /**
     * Puts the goods image URL under the "Url" extra and starts ShowImageActivity from the list's
     * context.
     */
    private void openImagePreview(int position, ViewGroup parent, View v) {
        Bundle left = new Bundle();
        left.putString("Url", items.get(position).img_url);
        Intent left1 = new Intent(parent.getContext(), ShowImageActivity.class);
        left1.putExtras(left);
        parent.getContext().startActivity(left1);

    }


    /**
     * Also redraws the list so the scan prompt moves to the newly selected row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Returns this for chaining; unlike setSelectedPosition it does not redraw.
     */
    public GoodsOnShelvesAdapter3 setShowPositionTips(boolean showPositionTips) {
        this.showPositionTips = showPositionTips;
        return this;
    }

    public GoodsOnShelvesAdapter3 setScanMode(boolean scanMode) {
        this.scanMode = scanMode;
        return this;
    }

    public GoodsOnShelvesAdapter3 setShowSnMark(boolean showSnMark) {
        this.showSnMark = showSnMark;
        return this;
    }
}
