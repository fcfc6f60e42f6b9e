/*
 * Shows goods lines with a code, position, counts, a serial-number mark and an optional product
 * image, recycling rows through a GoodsImageHolder tag. The mode field decides which count block
 * is visible and whether the row background reflects an expected-versus-arrived comparison;
 * setMode changes it and redraws. infoType and expanded come from the inherited adapter state, so
 * the goods text and the image visibility follow whatever the base class holds. Tapping a visible
 * image opens ShowImageActivity for that item's image URL.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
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
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import app.image.ImageLoader;
import app.util.DecimalMath;

import java.util.List;

public class GoodsImageAdapter extends ListBaseAdapter<Goods> {
    /**
     * Used to resolve colour resources for row backgrounds. Image loading and the preview use the
     * parent's context instead.
     */
    private Context context;

    // 1：按预期数与到货数比较设置行背景色
    private int mode = 0;

    public GoodsImageAdapter(Context context, List<Goods> items) {
        super(items);
        this.context = context;

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final GoodsImageHolder goodsImageHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_purchase_stockin_goods_image, parent, false);
            goodsImageHolder = new GoodsImageHolder(convertView);
            convertView.setTag(goodsImageHolder);
        } else {
            goodsImageHolder = (GoodsImageHolder) convertView.getTag();
        }
        Goods goods = items.get(position);
        // getGoodsInfo chooses which goods text to show from the inherited infoType.
        goodsImageHolder.skuCode.setText(goods.getGoodsInfo(infoType));
        // Any nonzero is_sn_enable shows the mark. INVISIBLE, rather than GONE, keeps the mark's
        // space so the row layout does not shift.
        if (goods.is_sn_enable != 0) {
            goodsImageHolder.snMark.setVisibility(View.VISIBLE);
            goodsImageHolder.snMark.setText(goods.getSnMark());
        } else {
            goodsImageHolder.snMark.setVisibility(View.INVISIBLE);
        }
        goodsImageHolder.position.setText(goods.position_no);
        goodsImageHolder.goodsNum.setText(goods.num);
        // Only mode 1 colours by DecimalMath.compare(expect_num, num): a result of 0 gives
        // green_back, 1 gives white and any other result gives red_normal. Every other mode resets
        // the row to white, which matters because convertView may still carry an earlier row's
        // colour.
        if (mode == 1) {
            switch (DecimalMath.compare(goods.expect_num, goods.num)) {
                case 0:
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.green_back));
                    break;
                case 1:
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    break;
                default:
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.red_normal));
                    break;
            }
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Images load only while the inherited expanded flag is set. The click listener is
        // reattached on each bind so that it captures the current position of a recycled row.
        if (expanded) {
            goodsImageHolder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(parent.getContext(), items.get(position).img_url, goodsImageHolder.image);
            goodsImageHolder.image.setOnClickListener(v -> openImagePreview(position, parent, v));
        } else {
            goodsImageHolder.image.setVisibility(View.GONE);
        }
        goodsImageHolder.expectNum.setText(goods.expect_num);
        goodsImageHolder.arrivalNum.setText(goods.num);
        // Mode 0 hides the expected/arrival block and shows the single count, and mode 1 does the
        // reverse. Any other value shows both blocks.
        goodsImageHolder.numLayout.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        goodsImageHolder.goodsNumLayout.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Passes the item's img_url under the key "Url" and starts the preview from the parent's
     * context.
     */
    private void openImagePreview(int position, final ViewGroup parent, View v) {
        Bundle bundle = new Bundle();
        bundle.putString("Url", items.get(position).img_url);
        Intent intent = new Intent(parent.getContext(), ShowImageActivity.class);
        intent.putExtras(bundle);
        parent.getContext().startActivity(intent);
    }

    private class GoodsImageHolder {
        TextView skuCode;
        TextView position;
        TextView goodsNum;
        TextView snMark;
        ImageView image;
        LinearLayout numLayout;
        TextView expectNum;
        TextView arrivalNum;
        LinearLayout goodsNumLayout;

        GoodsImageHolder(View convertView) {
            skuCode = (TextView) convertView.findViewById(R.id.base_sku_code);
            TextView skuLabel = (TextView) convertView.findViewById(R.id.sku_label);
            position = (TextView) convertView.findViewById(R.id.base_position);
            goodsNum = (TextView) convertView.findViewById(R.id.goods_num);
            snMark = (TextView) convertView.findViewById(R.id.tv_sn_mark);
            image = (ImageView) convertView.findViewById(R.id.goods_img);
            numLayout = (LinearLayout) convertView.findViewById(R.id.ll_num);
            expectNum = (TextView) convertView.findViewById(R.id.tv_expect_num);
            arrivalNum = (TextView) convertView.findViewById(R.id.tv_arrival_num);
            goodsNumLayout = (LinearLayout) convertView.findViewById(R.id.ll_goods_num);
            // The spec label and code are hidden once at inflation, and the goods text is capped
            // at two lines ending in an ellipsis. Because this happens in the holder, these
            // settings persist through recycling.
            convertView.findViewById(R.id.spec_label).setVisibility(View.GONE);
            convertView.findViewById(R.id.base_spec_code).setVisibility(View.GONE);
            skuCode.setMaxLines(2);
            skuCode.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Redraws all rows, because both the background colour and the visible count blocks depend on
     * mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }
}
