package com.telvodor.pda2.transaction.warehouse.goodsPack;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.ext.SingleTypeAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import app.image.ImageLoader;
import app.util.RepeatClickUtils;

import i.c;
import i.m;
import i.q.a.b;
import i.q.b.h_2;

import java.util.List;

/**
 * Binds goods rows for the pack screen. Item clicks and long presses report the row position to
 * the listeners set on this adapter.
 */
public final class GoodsPackAdapter extends SingleTypeAdapter<Goods> {
    private final i.b goodsInfoKeyLazy = c.a(GoodsPackInfoKeyLookup.INSTANCE);
    private final i.b showImageLazy = c.a(ShowImageFlagLookup.INSTANCE);
    private b<? super Integer, m> longClickListener;

    /**
     * These static accessors let the anonymous click handlers read the listeners at click time, so
     * a listener set after binding is still used.
     */
    public static final b getItemClickListenerFrom(GoodsPackAdapter adapter) {
        return adapter.getOnItemClickListener();
    }

    public static final b getLongClickListenerField(GoodsPackAdapter adapter) {
        return adapter.longClickListener;
    }

    /**
     * The listener receives the adapter position of the long-pressed row.
     */
    public final void setLongClickListener(b<? super Integer, m> longClickListener) {
        h_2.c(longClickListener, "longClickListener");
        this.longClickListener = longClickListener;
    }

    private final int getGoodsInfoKey() {
        return ((Number) this.goodsInfoKeyLazy.getValue()).intValue();
    }

    private final Boolean getShowImage() {
        return (Boolean) this.showImageLazy.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_stock_in_goods_pack;
    }

    @Override
    public void onBindViewHolder(SingleTypeAdapter.RecyclerHolder holder, int position) {
        h_2.c(holder, "holder");
        List<Goods> itemsInternal = getItemsInternal();
        // With no items nothing is bound, and the row keeps whatever it showed before.
        if (itemsInternal != null) {
            final Goods goods = itemsInternal.get(position);
            final View itemView = holder.itemView;
            ImageView imageView = itemView.findViewById(R.id.ivGoodsImage);
            h_2.b(imageView, "ivGoodsImage");
            Boolean showImage = getShowImage();
            h_2.b(showImage, "showImage");
            // Visibility is set on every bind so a recycled row follows the setting. The image is
            // only loaded and made tappable when the setting is on.
            CommonExtKt.setViewVisibility(imageView, showImage);
            Boolean showImage2 = getShowImage();
            h_2.b(showImage2, "showImage");
            if (showImage2) {
                ImageLoader.getInstance().loadImage(itemView.getContext(), goods.img_url, (ImageView) itemView.findViewById(R.id.ivGoodsImage));
                RepeatClickUtils repeatClickUtils = RepeatClickUtils.INSTANCE;
                ImageView ivGoodsImage = (ImageView) itemView.findViewById(R.id.ivGoodsImage);
                h_2.b(ivGoodsImage, "ivGoodsImage");
                // Tapping the thumbnail opens the full-size image
                repeatClickUtils.setOnRepeatClickAction(ivGoodsImage, new i.q.a.a<m>() {
                    @Override
                    public final m a() {
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", goods.img_url);
                        Intent intent = new Intent(itemView.getContext(), ShowImageActivity.class);
                        intent.putExtras(bundle);
                        itemView.getContext().startActivity(intent);
                        return m.a;
                    }
                });
            }
            TextView tvGoodsInfo = (TextView) itemView.findViewById(R.id.tvGoodsInfo);
            h_2.b(tvGoodsInfo, "tvGoodsInfo");
            tvGoodsInfo.setText(goods.getGoodsInfo(getGoodsInfoKey()));
            TextView tvPosition = (TextView) itemView.findViewById(R.id.tvPosition);
            h_2.b(tvPosition, "tvPosition");
            tvPosition.setText(goods.position_no);
            TextView tvCheckNum = (TextView) itemView.findViewById(R.id.tvCheckNum);
            h_2.b(tvCheckNum, "tvCheckNum");
            tvCheckNum.setText(goods.check_num);
            TextView tvStockNum = (TextView) itemView.findViewById(R.id.tvStockNum);
            h_2.b(tvStockNum, "tvStockNum");
            tvStockNum.setText(goods.stock_num);
            TextView tvSnMark = (TextView) itemView.findViewById(R.id.tvSnMark);
            h_2.b(tvSnMark, "tvSnMark");
            tvSnMark.setText(goods.getSnMark());
            TextView tvSnMark2 = (TextView) itemView.findViewById(R.id.tvSnMark);
            h_2.b(tvSnMark2, "tvSnMark");
            // The SN mark shows only for goods whose is_sn_enable is nonzero.
            CommonExtKt.setViewVisibility(tvSnMark2, goods.is_sn_enable != 0);
            RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new i.q.a.a<m>() {
                @Override
                public final m a() {
                    b listener = GoodsPackAdapter.getItemClickListenerFrom(GoodsPackAdapter.this);
                    if (listener != null) {
                        // The position is read when the row is clicked, not when it is bound, so
                        // it follows rows inserted or removed since binding.
                        m unit = (m) listener.d(holder.getAdapterPosition());
                    }
                    return m.a;
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    b listener = GoodsPackAdapter.getLongClickListenerField(GoodsPackAdapter.this);
                    if (listener != null) {
                        m unit = (m) listener.d(holder.getAdapterPosition());
                    }
                    // Returning true consumes the long press so the normal click does not fire as
                    // well.
                    return true;
                }
            });
            // The background is set on both branches so a recycled row never keeps the highlight
            // of the current goods.
            itemView.setBackgroundResource(goods.isCurrentGoods ? R.color.blue_back : R.color.white);
        }
    }
}
