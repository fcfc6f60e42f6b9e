/*
 * Shows goods being put on shelves. Each row gives goods info, position, stock, available and
 * entered quantities, with an optional image that opens full screen when tapped. getView inflates
 * one of two layouts depending on GoodsDisplay.showImage, then gets or creates a ShelfViewHolder
 * kept in the row's tag and fills it from items. The info format is read from settings once, when
 * the adapter is built.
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

public class GoodsShelfAdapter extends ListBaseAdapter<Goods> {

    /**
     * Read once per adapter from the "goods_info_key" setting, with 2 as the default; a later
     * change to the setting has no effect until a new adapter is created.
     */
    private final int infoType2 = SettingsManager.getInstance().getInt("goods_info_key", 2);

    public GoodsShelfAdapter(List<Goods> goodsesId) {
        super(goodsesId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        if (listItem == null) {
            // The layout is chosen only when a row is first inflated; a recycled convertView keeps
            // whichever layout it was made with.
            if (GoodsDisplay.showImage()) {
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_on_shelves_image_list, parent, false);
            } else {
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_on_shelves_list, parent, false);
            }
        }

        ShelfViewHolder holder = obtainViewHolder(listItem);

        Goods goods = items.get(position);

        GoodsDisplay.getInfo(goods);
        holder.infoText.setText(goods.getGoodsInfo(infoType2));
        holder.positionText.setText(goods.position_no);
        holder.stockNumText.setText(goods.stock_num);
        holder.availableNumText.setText(goods.avaliable_num);
        holder.goodsNumText.setText(String.valueOf(goods.num));

        if (GoodsDisplay.showImage()) {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(parent.getContext(), items.get(position).img_url, holder.imageView);
        }

        // A new listener is attached on each getView so a tapped image always refers to the row's
        // current position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The image URL reaches ShowImageActivity under the "Url" extra key.
                bundle.putString("Url", items.get(position).img_url);
                Intent intent = new Intent(parent.getContext(), ShowImageActivity.class);
                intent.putExtras(bundle);
                parent.getContext().startActivity(intent);
            }
        });

        return listItem;
    }

    /**
     * Builds the holder only the first time a row view is seen and keeps it in the view's tag, so
     * the findViewById lookups run once per view instead of on every scroll.
     */
    private ShelfViewHolder obtainViewHolder(View listItem) {

        ShelfViewHolder holder = (ShelfViewHolder) listItem.getTag();
        if (holder == null) {
            holder = new ShelfViewHolder(listItem);
            listItem.setTag(holder);
        }
        return holder;
    }

    class ShelfViewHolder {

        TextView infoText;
        TextView positionText;
        LinearLayout goodsNumLayout;
        TextView goodsNumText;
        LinearLayout stockNumLayout;
        LinearLayout availableNumLayout;
        TextView stockNumText;
        TextView availableNumText;
        ImageView imageView;

        public ShelfViewHolder(View view) {
            infoText = (TextView) view.findViewById(R.id.tv_info1);
            TextView titleGoodsIdOrSkuIdText = (TextView) view.findViewById(R.id.tv_title1);
            // Long info text is cut to three lines, ending in an ellipsis.
            infoText.setMaxLines(3);
            infoText.setEllipsize(TextUtils.TruncateAt.END);
            positionText = (TextView) view.findViewById(R.id.position_info_tv);
            goodsNumLayout = (LinearLayout) view.findViewById(R.id.goods_num_ll);
            // The three quantity sections are made visible here once, whatever visibility the
            // layout gives them by default.
            goodsNumLayout.setVisibility(View.VISIBLE);
            goodsNumText = (TextView) view.findViewById(R.id.goods_num_tv);
            stockNumLayout = (LinearLayout) view.findViewById(R.id.goods_stock_num_ll);
            stockNumLayout.setVisibility(View.VISIBLE);
            availableNumLayout = (LinearLayout) view.findViewById(R.id.goods_avaliable_num_ll);
            availableNumLayout.setVisibility(View.VISIBLE);

            stockNumText = (TextView) view.findViewById(R.id.goods_stock_num_tv);
            availableNumText = (TextView) view.findViewById(R.id.goods_avaliable_num_tv);

            imageView = (ImageView) view.findViewById(R.id.goods_img);
        }

    }
}
