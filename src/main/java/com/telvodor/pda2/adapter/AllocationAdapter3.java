/*
 * Binds goods rows for an allocation list in one of two modes fixed at construction. Each holder
 * looks up its views once, and its bind(Goods) fills them from one Goods item. Mode 0 shows
 * warehouse, position, stock and pending counts. Any other mode hides the warehouse and position
 * rows and shows pending and shelved counts instead. The goods-info format index is read from
 * settings once in the constructor and shared by all holders, and the image is shown only when
 * GoodsDisplay.showImage() is true.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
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

public class AllocationAdapter3 extends BaseViewHolderAdapter<Goods> {

    private Context context;
    private int     mode;

    @Override
    public int getLayoutId() {
        return R.layout.adapter_alloction;
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, int position) {
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new AllocationHolder(view);
    }

    /**
     * Read from the "goods_info_key" setting (default 2) only in the constructor, so a setting
     * changed later is not seen by this adapter instance.
     */
    private final int infoType4;

    public AllocationAdapter3(Context context, List<Goods> items, int mode) {
        super(items);
        this.mode = mode;
        this.context = context;
        infoType4 = SettingsManager.getInstance().getInt("goods_info_key", 2);
    }

    private class AllocationHolder extends BaseViewHolder {

        TextView goodsInfoView, warehouseNameView, positionView, stockNumView, allocationNumView;
        LinearLayout positionLayout, warehouseLayout;
        ImageView imageView;

        public AllocationHolder(View view) {
            super(view);
            goodsInfoView = (TextView) view.findViewById(R.id.tv_one_value);
            positionLayout = (LinearLayout) view.findViewById(R.id.ll_position);
            warehouseLayout = (LinearLayout) view.findViewById(R.id.ll_warehouse);
            warehouseNameView = (TextView) view.findViewById(R.id.tv_warehouse_name);
            positionView = (TextView) view.findViewById(R.id.tv_position);
            stockNumView = (TextView) view.findViewById(R.id.stock_num);
            allocationNumView = (TextView) view.findViewById(R.id.alloction_num);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
        }

        @Override
        public void bind(Goods goods) {
            // A null item returns without touching any view.
            if (goods != null) {
                // When images are on, the image is loaded from img_url through the shared
                // ImageLoader; otherwise the view is removed from layout with GONE.
                if (GoodsDisplay.showImage()) {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(context, goods.img_url, imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                GoodsDisplay.getInfo(goods);
                // The same infoType4 index is used for every row this adapter binds.
                goodsInfoView.setText(goods.getGoodsInfo(infoType4));
                // In mode 0 the warehouse and position layouts are not made visible here, so they
                // keep whatever visibility they already have.
                if (mode == 0) {
                    warehouseNameView.setText(goods.warehouse_name);
                    positionView.setText(goods.position_no);
                    stockNumView.setText(context.getString(R.string.goods_f_tag_stock_with_value, StringUtils.formatNumber(goods.stock_num)));
                    allocationNumView.setText(context.getString(R.string.warehouse_allocation_f_wait_to_up_shelf_num, StringUtils.formatNumber(goods.allocate_num)));
                } else {
                    // Outside mode 0 the stock view is reused for the pending count
                    // (allocate_num), and the allocation view shows the shelved count (num), both
                    // formatted through StringUtils.formatNumber.
                    stockNumView.setText(context.getString(R.string.warehouse_allocation_f_wait_to_up_shelf_num, StringUtils.formatNumber
                            (goods.allocate_num)));
                    warehouseLayout.setVisibility(View.GONE);
                    positionLayout.setVisibility(View.GONE);
                    allocationNumView.setText(context.getString(R.string.warehouse_allocation_f_up_shelf_num, StringUtils.formatNumber
                            (goods.num)));
                }
            }
        }

    }
}
