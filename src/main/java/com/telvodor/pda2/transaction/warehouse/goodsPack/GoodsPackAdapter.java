/*
 * Binds each Goods of a packing list into a row of the adapter_stock_in_goods_pack layout:
 * thumbnail, goods info text, position, check and stock numbers and an SN mark. Two settings shape
 * every row and are read once per adapter, on first bind: the integer key passed to
 * Goods.getGoodsInfo (through GoodsPackInfoKeyLookup) and a flag that shows or hides the thumbnail
 * (through ShowImageFlagLookup). Taps and long presses on a row pass the holder's adapter position
 * to the inherited item click listener and to the listener set through setLongClickListener. The
 * row for the goods marked as current gets a blue background and all others get white.
 */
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

import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class GoodsPackAdapter extends SingleTypeAdapter<Goods> {
    /**
     * Resolved on first access and then cached, so a change to the stored key after the first bind
     * is not seen by this adapter instance.
     */
    private final kotlin.Lazy goodsInfoKeyLazy = LazyKt.lazy(GoodsPackInfoKeyLookup.INSTANCE);
    private final kotlin.Lazy showImageLazy = LazyKt.lazy(ShowImageFlagLookup.INSTANCE);
    /**
     * Null until setLongClickListener is called; until then a long press calls nothing but is
     * still consumed.
     */
    private Function1<? super Integer, Unit> longClickListener;

    /**
     * The row click handler reads the listener through this accessor when the click happens, not
     * at bind time, so a listener set after binding still receives clicks.
     */
    public static final Function1 getItemClickListenerFrom(GoodsPackAdapter adapter) {
        return adapter.getItemClickListener();
    }

    /**
     * Read by the long-press handler at press time, for the same reason as the item click accessor
     * above.
     */
    public static final Function1 getLongClickListenerField(GoodsPackAdapter adapter) {
        return adapter.longClickListener;
    }

    public final void setLongClickListener(Function1<? super Integer, Unit> longClickListener) {
        Intrinsics.checkNotNullParameter(longClickListener, "longClickListener");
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

    /**
     * Does nothing when the adapter holds no list. Every bind sets the click handlers again, so a
     * recycled view always reports the goods it now shows.
     */
    @Override
    public void onBindViewHolder(SingleTypeAdapter.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        List<Goods> itemsInternal = getItemsInternal();
        if (itemsInternal != null) {
            final Goods goods = itemsInternal.get(position);
            final View itemView = holder.itemView;
            ImageView imageView = itemView.findViewById(R.id.ivGoodsImage);
            Intrinsics.checkNotNullExpressionValue(imageView, "ivGoodsImage");
            Boolean showImage = getShowImage();
            Intrinsics.checkNotNullExpressionValue(showImage, "showImage");
            // Visibility follows the flag, but the image is loaded and its tap action set only
            // when the flag is true, so hidden thumbnails are never loaded.
            CommonExtKt.setViewVisibility(imageView, showImage);
            Boolean showImage2 = getShowImage();
            Intrinsics.checkNotNullExpressionValue(showImage2, "showImage");
            if (showImage2) {
                ImageLoader.getInstance().loadImage(itemView.getContext(), goods.img_url, (ImageView) itemView.findViewById(R.id.ivGoodsImage));
                ImageView ivGoodsImage = (ImageView) itemView.findViewById(R.id.ivGoodsImage);
                Intrinsics.checkNotNullExpressionValue(ivGoodsImage, "ivGoodsImage");
                // Tapping the thumbnail opens the full-size image
                RepeatClickUtils.INSTANCE.setOnRepeatClickAction(ivGoodsImage, new kotlin.jvm.functions.Function0<Unit>() {
                    @Override
                    public final Unit invoke() {
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", goods.img_url);
                        Intent intent = new Intent(itemView.getContext(), ShowImageActivity.class);
                        intent.putExtras(bundle);
                        itemView.getContext().startActivity(intent);
                        return Unit.INSTANCE;
                    }
                });
            }
            TextView tvGoodsInfo = (TextView) itemView.findViewById(R.id.tvGoodsInfo);
            Intrinsics.checkNotNullExpressionValue(tvGoodsInfo, "tvGoodsInfo");
            // The key comes from the "goods_info_key" setting, so the same Goods can show
            // different text depending on that setting; 2 is used when it is unset.
            tvGoodsInfo.setText(goods.getGoodsInfo(getGoodsInfoKey()));
            TextView tvPosition = (TextView) itemView.findViewById(R.id.tvPosition);
            Intrinsics.checkNotNullExpressionValue(tvPosition, "tvPosition");
            tvPosition.setText(goods.position_no);
            TextView tvCheckNum = (TextView) itemView.findViewById(R.id.tvCheckNum);
            Intrinsics.checkNotNullExpressionValue(tvCheckNum, "tvCheckNum");
            tvCheckNum.setText(goods.check_num);
            TextView tvStockNum = (TextView) itemView.findViewById(R.id.tvStockNum);
            Intrinsics.checkNotNullExpressionValue(tvStockNum, "tvStockNum");
            tvStockNum.setText(goods.stock_num);
            TextView tvSnMark = (TextView) itemView.findViewById(R.id.tvSnMark);
            Intrinsics.checkNotNullExpressionValue(tvSnMark, "tvSnMark");
            tvSnMark.setText(goods.getSnMark());
            TextView tvSnMark2 = (TextView) itemView.findViewById(R.id.tvSnMark);
            Intrinsics.checkNotNullExpressionValue(tvSnMark2, "tvSnMark");
            // The SN mark is shown only when is_sn_enable is nonzero: 0 hides it, while 1 or any
            // other value shows it.
            CommonExtKt.setViewVisibility(tvSnMark2, goods.is_sn_enable != 0);
            RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new kotlin.jvm.functions.Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    Function1 listener = GoodsPackAdapter.getItemClickListenerFrom(GoodsPackAdapter.this);
                    if (listener != null) {
                        // getAdapterPosition is read at click time instead of the bound position,
                        // so a row that has moved since binding reports its current index, which
                        // may be RecyclerView.NO_POSITION while a layout is pending.
                        Unit unit = (Unit) listener.invoke(holder.getAdapterPosition());
                    }
                    return Unit.INSTANCE;
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    Function1 listener = GoodsPackAdapter.getLongClickListenerField(GoodsPackAdapter.this);
                    if (listener != null) {
                        Unit unit = (Unit) listener.invoke(holder.getAdapterPosition());
                    }
                    // Returning true consumes the long press even with no listener set, so no
                    // ordinary click follows it.
                    return true;
                }
            });
            // Both branches set a background on every bind, so a recycled view never keeps the
            // highlight of the goods it showed before.
            itemView.setBackgroundResource(goods.isCurrentGoods ? R.color.blue_back : R.color.white);
        }
    }
}
