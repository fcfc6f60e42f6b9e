/*
 * Lists goods one row per Goods, with an optional image, the SKU, goods number and name, spec code
 * and name, the unique code and a code-type tag. Each value and its label share one visibility
 * flag from filterBean, which is created here as new ShowFilterBean(true). The unique code's color
 * shows whether check_num equals 1. Rows are reused, and child views are fetched through
 * ViewHolderUtils.findCachedView instead of a holder class.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.ShowFilterBean;

import app.image.ImageLoader;
import app.util.DecimalMath;

import java.util.List;

public class StallExamGoodsAdapter extends ListBaseAdapter<Goods> {

    /**
     * Off by default. setShowImage changes it and returns the adapter, so the call can be chained
     * after the constructor.
     */
    private boolean showImage = false;

    public StallExamGoodsAdapter(List<Goods> listDatas) {
        super(listDatas);
        filterBean = new ShowFilterBean(true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_stall_exam_goods, parent, false);
        }

        Goods goods = items.get(position);

        ImageView imgGoods = (ImageView) ViewHolderUtils.findCachedView(convertView, R.id.iv_image);
        // The image is loaded only when it is shown; when hidden, the view is GONE and no load is
        // started.
        if(showImage) {
            ImageLoader.getInstance().loadImage(parent.getContext(), goods.img_url, imgGoods);
            imgGoods.setVisibility(View.VISIBLE);
        }else {
            imgGoods.setVisibility(View.GONE);
        }

        TextView skuText = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.sku_code_text);
        skuText.setText(goods.spec_no);
        skuText.setVisibility(filterBean.showSku?View.VISIBLE:View.GONE);
        ViewHolderUtils.findCachedView(convertView, R.id.tv_sku_lable).setVisibility(filterBean.showSku?View.VISIBLE:View.GONE);

        TextView goodsNameText = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.goods_no_name_text);
        goodsNameText.setText(goods.goods_no + "/" + goods.goods_name);
        goodsNameText.setVisibility(filterBean.showGoods?View.VISIBLE:View.GONE);
        ViewHolderUtils.findCachedView(convertView, R.id.tv_goods_label).setVisibility(filterBean.showGoods?View.VISIBLE:View.GONE);

        TextView specText = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.spec_code_name_text);;
        specText.setText(goods.spec_code + "/" + goods.spec_name);
        specText.setVisibility(filterBean.showSpec?View.VISIBLE:View.GONE);
        ViewHolderUtils.findCachedView(convertView, R.id.tv_spec_lable).setVisibility(filterBean.showSpec?View.VISIBLE:View.GONE);

        TextView detailText = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.detail_code_text);
        detailText.setText(goods.unique_code);
        // The unique-code row and its label follow showPosition rather than a flag of their own.
        detailText.setVisibility(filterBean.showPosition?View.VISIBLE:View.GONE);
        ViewHolderUtils.findCachedView(convertView, R.id.tv_detail_code).setVisibility(filterBean.showPosition?View.VISIBLE:View.GONE);
        // check_num is compared with "1" through DecimalMath.compare. A result of 0 colors the
        // code green, and any other result colors it red.
        if(DecimalMath.compare(goods.check_num, "1") == 0) {
            detailText.setTextColor(Color.GREEN);
        } else {
            detailText.setTextColor(Color.RED);
        }
        TextView typeText = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.tv_type);
        // A code_type of "0" picks the warehouse-detail label. Any other value, null included,
        // picks the stall-detail label.
        typeText.setText("0".equals(goods.code_type)?"仓库明细":"档口明细");

        return convertView;
    }

    public StallExamGoodsAdapter setShowImage(boolean shouldShowImage) {
        this.showImage = shouldShowImage;
        return this;
    }
}
