/*
 * Binds order goods lines into row views on top of ListBaseAdapter, reusing a passed-in view when
 * there is one and finding its children through ViewHolderUtils.findCachedView. Each row shows
 * goods number, name, ordered quantity, remark, main barcode and spec name through formatted
 * string resources. When the repository flag "c5" is true, the row also loads the goods image and
 * opens it in ShowImageActivity on tap; otherwise the image view is hidden.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import app.image.ImageLoader;
import app.util.text.StringUtils;

import java.util.List;

public class OrderListAdapter extends ListBaseAdapter<Goods> {
    private Context context;
    /**
     * When true the quantity is shown as stored in num; when false it first goes through
     * StringUtils.formatQuantity. The default is true.
     */
    private boolean rawQuantity = true;

    public OrderListAdapter(Context context, List<Goods> goodses) {
        super(goodses);
        this.context = context;
    }

    /**
     * Returns this so the call can be chained straight after the constructor.
     */
    public OrderListAdapter setRawQuantity(boolean rawQuantity) {
        this.rawQuantity = rawQuantity;
        return this;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        // A layout is inflated only when no recycled view is supplied; a reused view keeps its old
        // contents, so every field below is rewritten on each call.
        if (itemView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order, parent, false);
        }

        final Goods orderDetail = items.get(position);
        TextView goodIdTxt = (TextView) ViewHolderUtils.findCachedView(itemView, R.id.goodIdTxt);
        TextView goodsNameTxt = (TextView) ViewHolderUtils.findCachedView(itemView, R.id.goodsNameTxt);
        TextView goodsNumTxt = (TextView) ViewHolderUtils.findCachedView(itemView, R.id.goodsNumTxt);
        TextView goodsRemarkTxt = (TextView) ViewHolderUtils.findCachedView(itemView, R.id.goodsRemarkTxt);
        TextView barcodeTxt = (TextView) ViewHolderUtils.findCachedView(itemView, R.id.barcodeTxt);
        TextView specNameTxt = (TextView) ViewHolderUtils.findCachedView(itemView, R.id.specNameTxt);
        ImageView goodsImg = (ImageView) ViewHolderUtils.findCachedView(itemView, R.id.iv_image);

        if (GoodsDataRepository.getInstance().getBoolean("c5", false)) {
            ImageLoader.getInstance().loadImage(context,orderDetail.img_url, goodsImg);
            goodsImg.setOnClickListener(v -> {
                openGoodsImage(orderDetail, v);
            });
        }
        // Visibility is set on every call, so a recycled row is hidden again whenever the flag
        // reads false.
        goodsImg.setVisibility(GoodsDataRepository.getInstance().getBoolean("c5", false) ? View.VISIBLE : View.GONE);


        goodIdTxt.setText(context.getString(R.string.goods_f_tag_goods_no_with_value, orderDetail.goods_no));
        goodsNameTxt.setText(context.getString(R.string.goods_f_tag_goods_name_with_value, orderDetail.goods_name));
        goodsNumTxt.setText(context.getString(R.string.goods_f_tag_order_num_with_value, rawQuantity ? orderDetail.num : StringUtils.formatQuantity(orderDetail.num)));
        goodsRemarkTxt.setText(context.getString(R.string.order_details_f_goods_remark_with_value, orderDetail.remark));
        barcodeTxt.setText(context.getString(R.string.goods_f_tag_main_barcode_with_value, orderDetail.barcode));
        specNameTxt.setText(context.getString(R.string.goods_f_tag_format_name_with_value, orderDetail.spec_name));


        return itemView;
    }
    /**
     * The image URL goes into the extras under the key "Url"; the view argument is not read.
     */
    private void openGoodsImage(Goods goodsDetail, View v) {
        String url =  goodsDetail.img_url;
        Bundle bundle = new Bundle();
        bundle.putString("Url",url);
        Intent mIntent = new Intent(context, ShowImageActivity.class);
        mIntent.putExtras(bundle);
        context.startActivity(mIntent);
    }
}
