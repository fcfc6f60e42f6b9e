/*
 * Binds a list of goods into rows that show an optional image and a formatted goods-info line.
 * Each row's click goes to the adapter's item click listener through MultipleGoodsItemClick.
 * Whether images show, and which fields make up the info line, come from two stored settings that
 * are read lazily. Each is read once per adapter instance, so a setting changed later does not
 * reach an adapter that already exists.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.ext.SingleTypeAdapter;
import com.telvodor.pda2.library.bean.Goods;

import app.image.ImageLoader;
import app.util.RepeatClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class MultipleGoodsSelectAdapter extends SingleTypeAdapter<Goods> {

    /**
     * Gives the item click action access to the adapter's click listener.
     */
    public static final Function1 goodsSelectListenerOf(MultipleGoodsSelectAdapter adapter) {
        return adapter.getItemClickListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_multiple_goods_select;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        List<Goods> goodsList = getItemsInternal();
        // With no item list there is nothing to bind, and the row keeps whatever it showed before.
        if (goodsList == null) {
            return;
        }
        Goods goods = goodsList.get(position);
        View itemView = holder.itemView;

        // 图片
        ImageView ivGoods = (ImageView) itemView.findViewById(ResourceIds.ivGoods);
        // One flag drives both visibility and loading, so a hidden image view never starts a load.
        CommonExtKt.setViewVisibility(ivGoods, getShowImage());
        if (getShowImage()) {
            ImageLoader.getInstance().loadImage(itemView.getContext(), goods.img_url, (ImageView) itemView.findViewById(ResourceIds.ivGoods));
        }

        // 商品显示项
        ((TextView) itemView.findViewById(ResourceIds.tvGoodsInfo)).setText(itemView.getContext().getString(R.string.goods_f_tag_goods_message_colon_with_value, goods.getGoodsInfo(getShowWhich())));

        // 点击事件
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new MultipleGoodsItemClick(goods, this, position, holder));
    }

    /**
     * Lazy holders: the repository is read on the first bind and the value is reused for every
     * later row.
     */
    private final Lazy<Boolean> showImageLazy = LazyKt.lazy(DefaultShowImageProvider.INSTANCE);

    private Boolean getShowImage() {
        return showImageLazy.getValue();
    }
    private final Lazy<Integer> showWhichLazy = LazyKt.lazy(DefaultShowWhichProvider.INSTANCE);

    private Integer getShowWhich() {
        return showWhichLazy.getValue();
    }
}
