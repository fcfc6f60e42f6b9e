/*
 * Shows goods to transfer between positions. Each row gives goods info, the source and target
 * positions, stock, the transfer quantity in colour, and an optional image. The info format is
 * read from settings once, in the constructor. The holder hides the warehouse section when it is
 * created, and bind fills the rest through the stored Context, while bindViewHolder leaves the
 * holder untouched.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.Goods;

import app.image.ImageLoader;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.List;

public class TransferAdapter extends BaseViewHolderAdapter<Goods> {
    private final int infoType3;
    private Context context;

    public TransferAdapter(Context context, List<Goods> data) {
        super(data);
        this.context = context;
        // Read once per adapter from "goods_info_key" with 2 as the default, so a later change to
        // the setting needs a new adapter.
        infoType3 = SettingsManager.getInstance().getInt("goods_info_key", 2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_alloction;
    }

    @Override
    public BaseViewHolderAdapter<Goods>.BaseViewHolder createViewHolder(View itemView) {
        return new TransferViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(BaseViewHolderAdapter<Goods>.BaseViewHolder holder, int position) {

    }

    private class TransferViewHolder extends BaseViewHolderAdapter<Goods>.BaseViewHolder {
        TextView oneValueText;
        LinearLayout warehouseLayout;
        TextView positionText;
        TextView stockNumText;
        TextView allocationNumText;
        ImageView imageView;

        TransferViewHolder(View itemView) {
            super(itemView);
            oneValueText = (TextView) itemView.findViewById(R.id.tv_one_value);
            LinearLayout positionLayout = (LinearLayout) itemView.findViewById(R.id.ll_position);
            warehouseLayout = (LinearLayout) itemView.findViewById(R.id.ll_warehouse);
            TextView warehouseNameText = (TextView) itemView.findViewById(R.id.tv_warehouse_name);
            positionText = (TextView) itemView.findViewById(R.id.tv_position);
            stockNumText = (TextView) itemView.findViewById(R.id.stock_num);
            allocationNumText = (TextView) itemView.findViewById(R.id.alloction_num);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            // Hidden once here; bind never shows it again.
            warehouseLayout.setVisibility(View.GONE);
        }

        @Override
        public void bind(Goods goods) {
            // A null item is skipped, and the row keeps whatever it showed before.
            if (goods != null) {
                if (GoodsDisplay.showImage()) {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(context, goods.img_url, imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                oneValueText.setText(goods.getGoodsInfo(infoType3));
                // from_position_no and to_position_no fill the two arguments of a single formatted
                // string.
                positionText.setText(context.getString(R.string.transfer_f_position_info, goods.from_position_no, goods.to_position_no));
                stockNumText.setText(context.getString(R.string.goods_f_tag_stock_with_value, StringUtils.formatNum(goods.stock_num)));
                // The count is wrapped in a font tag coloured #00ACF4 and rendered by
                // Html.fromHtml, so for num 3 only the 3 after the label appears coloured.
                String transferNumHtml = context.getString(R.string.transfer_f_tag_transfer_num_colon) + "<font color=\"#00ACF4\">" + goods.num + "</font>";
                allocationNumText.setText(Html.fromHtml(transferNumHtml));
            }
        }
    }
}
