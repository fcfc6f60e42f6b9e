/*
 * Renders transfer goods rows in a list adapter, caching a TransferHolder in each row view's tag
 * so view lookups happen once per view. getView picks an image or plain layout by
 * GoodsDisplay.showImage(). It fills goods info, position, batch, expiry, stock, transfer and
 * checked counts, and toggles the scanned-position views. It then colors the row by how the
 * checked count compares with the transfer-out count. displayMode and reserveMode are read only
 * when a holder is built, so they must be set before rows are created to affect them.
 */
package com.telvodor.pda2.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import app.image.ImageLoader;

import java.util.List;

public class TransferGoodsAdapter extends ListBaseAdapter<Goods> {

    /**
     * An inner class, so its constructor can read the adapter's displayMode and reserveMode.
     */
    class TransferHolder {
        ImageView imageView, targetImageView;
        TextView  infoView, positionView, batchNoView, expireDateView, reserveNumView, transferNumView, checkNumView, scanPositionView,
                scanTargetPositionView;
        LinearLayout batchLayout, expireLayout, reserveLayout, scanPositionLayout;

        public TransferHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.goods_img);
            infoView = (TextView) view.findViewById(R.id.tv_info1);
            positionView = (TextView) view.findViewById(R.id.position_info_tv);
            batchNoView = (TextView) view.findViewById(R.id.tv_goods_batch_no);
            expireDateView = (TextView) view.findViewById(R.id.tv_goods_expire_date);
            reserveNumView = (TextView) view.findViewById(R.id.tv_reserve_num);
            transferNumView = (TextView) view.findViewById(R.id.tv_transfer_num);
            checkNumView = (TextView) view.findViewById(R.id.tv_check_num);
            batchLayout = (LinearLayout) view.findViewById(R.id.ll_goods_batch_no);
            expireLayout = (LinearLayout) view.findViewById(R.id.ll_expire_date);
            reserveLayout = (LinearLayout) view.findViewById(R.id.ll_reserve_num);
            targetImageView = (ImageView) view.findViewById(R.id.iv_to_target);
            scanPositionView = (TextView) view.findViewById(R.id.tv_scan_position);
            scanTargetPositionView = (TextView) view.findViewById(R.id.tv_scan_target_position);
            scanPositionLayout = (LinearLayout) view.findViewById(R.id.ll_scan_position);

            // Only "2" makes the batch and expiry rows visible; other values leave them as the
            // layout declares.
            if (displayMode.equals("2")) {
                batchLayout.setVisibility(View.VISIBLE);
                expireLayout.setVisibility(View.VISIBLE);
            }

            // reserveMode 1 hides the stock row. The check runs once per holder, not on each bind.
            if (reserveMode == 1) {
                reserveLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reuses the holder stored in the view's tag, or builds one and stores it on first use.
     */
    private TransferHolder getHolder(View view) {
        TransferHolder holder = (TransferHolder) view.getTag();
        if (holder == null) {
            holder = new TransferHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private void openImage(int position, ViewGroup parent, View v) {
        Bundle bundle = new Bundle();
        bundle.putString("Url", items.get(position).img_url);
        Intent intent = new Intent(parent.getContext(), ShowImageActivity.class);
        intent.putExtras(bundle);
        parent.getContext().startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // The layout is chosen only for new views, so a recycled view keeps the layout it was
        // first inflated with.
        if (convertView == null) {
            if (GoodsDisplay.showImage()) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_image_goods_list, null);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_goods_list, null);
            }
        }

        TransferHolder holder = getHolder(convertView);
        Goods goods = items.get(position);
        // items and infoType are not declared here; they are inherited from ListBaseAdapter.
        holder.infoView.setText(goods.getGoodsInfo(infoType));
        holder.positionView.setText(goods.position_no);
        holder.batchNoView.setText(goods.batch_no);
        holder.expireDateView.setText(goods.expire_date);
        holder.reserveNumView.setText(goods.stock_num);
        holder.transferNumView.setText(String.valueOf(goods.transfer_out_num));
        holder.checkNumView.setText(items.get(position).check_num);
        // The arrow image and the standalone scan position view both follow isShowScanPosition.
        holder.targetImageView.setVisibility(goods.isShowScanPosition ? View.VISIBLE : View.GONE);

        if (goods.isShowScanPosition) {
            holder.scanPositionView.setVisibility(View.VISIBLE);
            holder.scanPositionView.setText(goods.scan_position_no);
        } else {
            holder.scanPositionView.setVisibility(View.GONE);
        }



        // isShowScanTargetPosition controls a separate layout, whose view also shows
        // scan_position_no.
        if (goods.isShowScanTargetPosition) {
            holder.scanPositionLayout.setVisibility(View.VISIBLE);
            holder.scanTargetPositionView.setText(goods.scan_position_no);
        } else {
            holder.scanPositionLayout.setVisibility(View.GONE);
        }

        // When images are off, the image view's visibility is not changed here, and a tap still
        // opens the image screen.
        if (GoodsDisplay.showImage()) {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(parent.getContext(), items.get(position).img_url, holder.imageView);
        }
        holder.imageView.setOnClickListener(v -> openImage(position, parent, v));

        // With nothing checked, the row is babyBlue when isCurrentGoods is set and one fixed color
        // otherwise. A checked count equal to transfer_out_num gives a second fixed color, and any
        // other checked count, above or below, gives a third.
        if (Goods.compare("0", goods.check_num) == 0) {
            if (goods.isCurrentGoods) {
                convertView.setBackgroundColor(ContextCompat.getColor(convertView.getContext(), R.color.babyBlue));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        } else if (Goods.compare(String.valueOf(goods.transfer_out_num), goods.check_num) == 0) {
            convertView.setBackgroundColor(Color.parseColor("#00FF00"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#FF0000"));
        }

        return convertView;
    }

    @Override
    public void setNoOp(boolean b) {

    }

    private String displayMode = "0";//为"2"时显示批次和有效期
    private int reserveMode    = 0;//为1时隐藏库存数量

    public TransferGoodsAdapter(List<Goods> goodses) {
        super(goodses);
    }

    /**
     * Affects only holders built after the call.
     */
    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Affects only holders built after the call.
     */
    public void setReserveMode(int reserveMode) {
        this.reserveMode = reserveMode;
    }
}
