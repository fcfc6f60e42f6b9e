/*
 * A RecyclerView adapter for the up-shelf list that shows one row per Goods, with the goods text,
 * recommended position, stock count and scanned position. Each row's background colour comes from
 * its scan type. setGoodsList replaces the internal copy of the list and redraws every row. Clicks
 * are passed, with the bound position, to the listener set through setOnItemClickListener. The
 * goods-info key read from settings decides which text getGoodsInfo returns.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.upShelf;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RepeatClickUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.Goods;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

public final class UpShelfAdapter extends RecyclerView.Adapter<UpShelfAdapter.UpShelfViewHolder> {

    private final boolean showPosition;
    private Function1<? super Integer, kotlin.Unit> onItemClickListener;

    public UpShelfAdapter() {
        // With mask 1, the marker constructor ignores the false argument, so an adapter built with
        // no arguments shows the position group.
        this(false, 1, null);
    }

    public UpShelfAdapter(boolean showPosition) {
        this.showPosition = showPosition;
    }

    // 第 1 位被置位时使用默认值 true
    public UpShelfAdapter(boolean showPosition, int defaultMask, DefaultConstructorMarker marker) {
        this((defaultMask & 1) != 0 ? true : showPosition);
    }

    private final ArrayList<Goods> goodsList = new ArrayList<>();
    /**
     * 商品信息显示字段, 和设置中的相关设置联动。
     */
    private final Lazy<Integer> goodsInfoKeyLazy = LazyKt.lazy(GoodsInfoKeySupplier.INSTANCE);
    /**
     * Lazy caches the first value, so settings are read on the first bind only; a later change to
     * the setting does not reach this adapter instance.
     */
    private int getGoodsInfoKey() {
        return goodsInfoKeyLazy.getValue();
    }

    @NonNull
    @Override
    public UpShelfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_critical_operation_up_shelf, parent, false);
        return new UpShelfViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull UpShelfViewHolder holder, int position) {
        // position is always in range here, because getItemCount reports goodsList's size.
        Goods goods = goodsList.get(position);
        View itemView = holder.itemView;
        /*1.库位显示控制*/
        CommonExtKt.setViewVisibility(itemView.<Group>findViewById(R.id.gpPosition), showPosition);
        /*2.商品信息*/
        itemView.<TextView>findViewById(R.id.tvGoodsInfo)
                .setText(
                        itemView.getContext().getString(
                                R.string.goods_f_tag_goods_message_colon_with_value,
                                goods.getGoodsInfo(getGoodsInfoKey())
                        )
                );
        /*3.推荐库位*/
        itemView.<TextView>findViewById(R.id.tvRecommendPosition)
                .setText(
                        itemView.getContext().getString(
                                R.string.critical_operation_recommend_position_value,
                                goods.to_position_no
                        )
                );
        /*4.数量*/
        itemView.<TextView>findViewById(R.id.tvGoodsCount)
                .setText(itemView.getContext().getString(R.string.critical_operation_num_value, goods.stock_num));
        /*5.扫描库位*/
        itemView.<TextView>findViewById(R.id.tvShelfPosition)
                .setText(goods.scan_position_no == null? "" : goods.scan_position_no);
        /*6.商品状态*/
        switch (goods.scan_type) {
            // Every branch sets a colour, including the white default, because a recycled row
            // would otherwise keep the previous item's background.
            case 1:
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.babyBlue));
                break;
            case 2:
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.green_back));
                break;
            default:
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
        }
        /*7.条目点击事件*/
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new Function0<kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke() {
                // The field is read at click time, so a listener set after binding still gets
                // clicks; a null listener makes the click do nothing.
                Function1<? super Integer, kotlin.Unit> listener = onItemClickListener;
                if (listener != null) {
                    listener.invoke(position);
                }
                return kotlin.Unit.INSTANCE;
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public final void setGoodsList(ArrayList<Goods> goodsList) {
        // The caller's list is copied rather than kept, so later changes to it don't reach the
        // adapter until it is set again; null leaves the adapter empty.
        this.goodsList.clear();
        if (goodsList != null) {
            this.goodsList.addAll(goodsList);
        }
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(@NonNull Function1<? super Integer, kotlin.Unit> block) {
        onItemClickListener = block;
    }

    /**
     * Holds no view references, so onBindViewHolder looks up each child by id on every bind.
     */
    public static final class UpShelfViewHolder extends RecyclerView.ViewHolder {

        public UpShelfViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
