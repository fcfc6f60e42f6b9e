/*
 * Shows stock-in goods rows with goods info, position, stock-in quantity and checked quantity,
 * plus an optional box number and image. The base adapter takes the layout from getLayoutId and a
 * StockinItemHolder from createViewHolder, and bind fills in the row. Tapping the image opens
 * ShowImageActivity with the image URL. The row background shows whether any quantity has been
 * checked and whether it matches the stock-in quantity.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import app.image.ImageLoader;
import app.util.DecimalMath;

import java.util.List;

public class StockinOrderAdapter extends BaseViewHolderAdapter<Goods> {
    /**
     * Set through setShowBox; when true, bound rows show the box row with cur_box_no.
     */
    private boolean showBox = false;
    private Context context;

    public StockinOrderAdapter(Context context, List<Goods> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public BaseViewHolder createViewHolder(View convertView) {
        return new StockinItemHolder(convertView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_stockinorder_show;
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, int position) {

    }

    public void setShowBox(boolean showBox) {
        this.showBox = showBox;
    }

    private class StockinItemHolder extends BaseViewHolder {
        TextView goodsInfoText;
        ImageView goodsImage;
        TextView stockinNoText;
        TextView stockinNumText;
        TextView adjustNumText;
        LinearLayout lineBox;
        TextView boxNoText;

        public StockinItemHolder(View view) {
            super(view);
            goodsInfoText = (TextView)view.findViewById(R.id.tv_goods_info1);
            goodsImage = (ImageView)view.findViewById(R.id.iv_image);
            stockinNoText = (TextView)view.findViewById(R.id.stockin_no);
            stockinNumText = (TextView)view.findViewById(R.id.stockin_num);
            adjustNumText = (TextView)view.findViewById(R.id.adjust_num);
            lineBox = (LinearLayout)view.findViewById(R.id.line_box);
            boxNoText = (TextView)view.findViewById(R.id.box_no);
        }

        /**
         * Sends img_url under the key "Url" and starts the activity from the adapter's context.
         */
        private void openImage(Goods goods, View view) {
            Bundle arg = new Bundle();
            arg.putString("Url", goods.img_url);

            Intent newIntent = new Intent(context, ShowImageActivity.class);
            newIntent.putExtras(arg);
            context.startActivity(newIntent);
        }

        @Override
        public void bind(Goods goods) {
            if(showBox) {
                lineBox.setVisibility(View.VISIBLE);
                boxNoText.setText(String.valueOf(goods.cur_box_no));
            }

            // Images load only when GoodsDisplay allows them. A null URL loads the error image.
            if (GoodsDisplay.showImage()) {
                goodsImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(context, goods.img_url, goodsImage);
            }
            // The lambda captures this row's goods, so the tap opens that item's own image.
            goodsImage.setOnClickListener((View view) -> {
                openImage(goods, view);
            });

            goodsInfoText.setText(goods.getGoodsInfo(infoType));
            stockinNoText.setText(goods.position_no);
            stockinNumText.setText(goods.stockin_num);
            adjustNumText.setText(goods.check_num);

            // The background is reset to white before the check, so a reused row view keeps no
            // colour from the goods it showed before.
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            // Only a check_num above 0 changes the colour: one shade when it equals stockin_num,
            // another when it differs. With stockin_num 10, a check_num of 10 and one of 4 get
            // different colours.
            if (DecimalMath.compare(goods.check_num, "0") > 0)
                itemView.setBackgroundColor(Color.parseColor(DecimalMath.compare(goods.check_num, goods.stockin_num) == 0 ? "#288f52" : "#a0ccf3"));
        }
    }
}
