/*
 * ListView adapter for Goods in a transfer step. Each row shows the goods info, target position,
 * batch, expiry date, stock number and transfer number, plus an image when
 * GoodsDisplay.showImage() is on. The holder is kept in the view tag by getViewHolder. Whether the
 * batch and expiry layouts show depends on mode at the moment a holder is built, so setMode must
 * be called before rows are created. Tapping the image opens ShowImageActivity, and tapping the
 * position area passes the row index to the listener.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.ImageLoader;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import java.util.List;

public class TransferStepGoodsAdapter extends ListBaseAdapter<Goods> {
    /**
     * Called straight from the position click without a null check, so it must be supplied.
     */
    private OnGoodsClickListener listener;

    public TransferStepGoodsAdapter(Context context, List<Goods> goodsList, OnGoodsClickListener listener) {
        super(goodsList);
        this.listener = listener;
        LayoutInflater.from(context);
    }

    /**
     * Builds the holder only when the view has none in its tag, so each row view does its
     * findViewById calls once.
     */
    private TransferStepGoodsHolder getViewHolder(View convertView) {

        TransferStepGoodsHolder holder = (TransferStepGoodsHolder) convertView.getTag();
        if (holder == null) {
            holder = new TransferStepGoodsHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Opens the image of the item at this position, passing its URL under "Url" and starting the
     * activity from the list's context.
     */
    private void openImage(int position, ViewGroup viewGroup, View v1) {
        Bundle bundle = new Bundle();
        bundle.putString("Url", items.get(position).img_url);

        Intent intent = new Intent(viewGroup.getContext(), ShowImageActivity.class);
        intent.putExtras(bundle);
        viewGroup.getContext().startActivity(intent);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {

        // A new view is inflated only when there is none to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_transfer_step_goods_list, null);
        }

        final TransferStepGoodsHolder holder = getViewHolder(convertView);

        Goods goods = items.get(position);
        holder.goodsInfo.setText(goods.getGoodsInfo(infoType));
        holder.positionInfo.setText(goods.to_position_no);
        holder.batchNo.setText(goods.batch_no);
        holder.expireDate.setText(goods.expire_date);
        holder.reserveNum.setText(goods.stock_num);
        // check_num is shown through String.valueOf.
        holder.transferNum.setText(String.valueOf(goods.check_num));
        // Checked on every bind, so a change to the display setting takes effect as rows are
        // rebound.
        if (GoodsDisplay.showImage()) {
            holder.goodsImage.setVisibility(View.VISIBLE);
            // A null URL loads the loader's error image.
            ImageLoader.getInstance().loadImage(viewGroup.getContext(), items.get(position).img_url, holder.goodsImage);
        } else {
            holder.goodsImage.setVisibility(View.GONE);
        }

        // The position captured here chooses which item's image opens.
        holder.goodsImage.setOnClickListener(v -> openImage(position, viewGroup, v));

        holder.positionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the row index of the tapped position area.
                listener.onGoodsClick(position);
            }
        });


        return convertView;
    }

    class TransferStepGoodsHolder {
        LinearLayout positionLayout;
        TextView goodsInfo;
        TextView positionInfo;
        TextView batchNo;
        TextView expireDate;
        TextView reserveNum;
        TextView transferNum;
        LinearLayout batchLayout;
        LinearLayout expireLayout;
        ImageView goodsImage;

        public TransferStepGoodsHolder(View convertView) {
            goodsImage = (ImageView) convertView.findViewById(R.id.goods_img);
            goodsInfo = (TextView) convertView.findViewById(R.id.tv_info1);
            positionInfo = (TextView) convertView.findViewById(R.id.position_info_tv);
            batchNo = (TextView) convertView.findViewById(R.id.tv_goods_batch_no);
            expireDate = (TextView) convertView.findViewById(R.id.tv_goods_expire_date);
            reserveNum = (TextView) convertView.findViewById(R.id.tv_reserve_num);
            transferNum = (TextView) convertView.findViewById(R.id.tv_transfer_num);
            batchLayout = (LinearLayout) convertView.findViewById(R.id.ll_goods_batch_no);
            expireLayout = (LinearLayout) convertView.findViewById(R.id.ll_expire_date);
            positionLayout = (LinearLayout) convertView.findViewById(R.id.ll_position);

            // Read only when a holder is built; existing row views keep the visibility they were
            // created with.
            if (TransferStepGoodsAdapter.this.mode.equals("2")) {
                batchLayout.setVisibility(View.VISIBLE);
                expireLayout.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Default "0" keeps the batch and expiry layouts at their layout defaults.
     */
    private String mode = "0";

    /**
     * mode 为 "2" 时显示批次和有效期
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public void setNoOp(boolean isListEnd) {

    }

    /**
     * Receives the index of the row whose position area was tapped.
     */
    public interface OnGoodsClickListener {
        void onGoodsClick(int position);
    }

}
