/*
 * ListView adapter for goods on shelves. Each row shows the goods info, quantity, position, SN
 * mark, production and expiry dates, and optionally a product image that opens in
 * ShowImageActivity when tapped. getView inflates one of two layouts depending on
 * GoodsDisplay.showImage(), reuses a holder kept in the view tag and fills it from the Goods at
 * that position. The goods-info key is read from settings once, when the adapter is built. Date
 * lines follow the showDates flag set through setNoOp.
 */
package com.telvodor.pda2.adapter;

import android.content.Intent;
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

public class GoodsOnShelvesAdapter2 extends ListBaseAdapter<Goods> {
    /**
     * Read once in the constructor, so a later settings change needs a new adapter.
     */
    private final int infoKey;
    /**
     * Checked only when a holder is created, so it affects rows inflated after it is set.
     */
    private boolean showDates;

    public GoodsOnShelvesAdapter2(List<Goods> list) {
        super(list);
        infoKey = SettingsManager.getInstance().getInt("goods_info_key", 2);
    }

    /**
     * Creates and tags a holder the first time a view is seen; later calls return that same
     * holder.
     */
    private GoodsShelvesViewHolder getViewHolder(View view) {
        GoodsShelvesViewHolder viewHolder = (GoodsShelvesViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new GoodsShelvesViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    class GoodsShelvesViewHolder {

        TextView infoText;
        TextView numText;
        TextView snMarkText;
        TextView positionText;
        TextView productDateText;
        TextView expireDateText;
        LinearLayout productDateLayout;
        LinearLayout expireDateLayout;
        LinearLayout numLayout;
        ImageView imageView;

        public GoodsShelvesViewHolder(View view) {
            TextView title1;
            TextView title3;
            LinearLayout ll_stock_replenishment;
            LinearLayout ll_shortage_position;
            infoText = (TextView) view.findViewById(R.id.tv_info1);
            title1 = (TextView) view.findViewById(R.id.tv_title1);
            title3 = (TextView) view.findViewById(R.id.tv_title3);
            numText = (TextView) view.findViewById(R.id.goods_num_tv);
            snMarkText = (TextView) view.findViewById(R.id.tv_sn_mark);
            positionText = (TextView) view.findViewById(R.id.position_info_tv);
            productDateText = (TextView) view.findViewById(R.id.goods_product_date);
            expireDateText = (TextView) view.findViewById(R.id.goods_expire_date);
            productDateLayout = (LinearLayout) view.findViewById(R.id.line_product_date);
            expireDateLayout = (LinearLayout) view.findViewById(R.id.line_expire_date);
            ll_stock_replenishment = (LinearLayout) view.findViewById(R.id.stock_replenishment_ll);
            ll_shortage_position = (LinearLayout) view.findViewById(R.id.shortage_position_ll);
            numLayout = (LinearLayout) view.findViewById(R.id.goods_num_ll);
            imageView = (ImageView) view.findViewById(R.id.goods_img);
            infoText.setMaxLines(3);
            infoText.setEllipsize(TextUtils.TruncateAt.END);
            // The date lines are only ever made visible here. A holder built while showDates was
            // false keeps the visibility given in the layout.
            if (showDates) {
                expireDateLayout.setVisibility(View.VISIBLE);
                productDateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the flag that decides whether newly created holders show the production and expiry
     * lines.
     */
    @Override
    public void setNoOp(boolean show) {
        showDates = show;
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            // Inflating with a null root means the row takes no layout params from the list.
            if (GoodsDisplay.showImage()) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_on_shelves_image_list, null);
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_on_shelves_list, null);
            }
        }
        final GoodsShelvesViewHolder viewHolder = getViewHolder(view);
        Goods info = items.get(position);
        viewHolder.snMarkText.setText(info.getSnMark());
        viewHolder.snMarkText.setVisibility(info.SnOrDoubleEnabled() ? View.VISIBLE : View.GONE);
        GoodsDisplay.getInfo(info);
        viewHolder.infoText.setText(info.getGoodsInfo(infoKey));

        viewHolder.productDateText.setText(items.get(position).production_date);
        viewHolder.expireDateText.setText(items.get(position).expire_date);
        viewHolder.numLayout.setVisibility(View.VISIBLE);
        viewHolder.numText.setText(items.get(position).num);
        viewHolder.positionText.setText(items.get(position).position_no);
        // The image is loaded only in image mode, but the click listener below is attached in both
        // modes.
        if (GoodsDisplay.showImage()) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(viewGroup.getContext(), items.get(position).img_url, viewHolder.imageView);
        }
        // The lambda captures this bind's position, so a recycled view opens the image of the row
        // it currently shows.
        viewHolder.imageView.setOnClickListener(v -> openImage(position, viewGroup, v));
        return view;
    }

    /**
     * Passes the image url under the "Url" extra and starts ShowImageActivity from the list's
     * context.
     */
    private void openImage(int position, ViewGroup viewGroup, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("Url", items.get(position).img_url);
        Intent intent = new Intent(viewGroup.getContext(), ShowImageActivity.class);
        intent.putExtras(bundle);
        viewGroup.getContext().startActivity(intent);
    }
}
