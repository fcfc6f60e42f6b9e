/*
 * Shows the lines of a stock count order, one row each, with the goods description, expected
 * stock, counted quantity and an SN marker. The presenter hands in the list through setGoodsList
 * and a click listener through setItemClickListener. Each bound row forwards its current position
 * to that listener. Row colour reflects state: the selected line is highlighted, and otherwise the
 * colour shows whether the count matches, exceeds or falls short of stock.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.Goods;

import app.util.RepeatClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.math.BigDecimal;
import java.util.List;

public final class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsViewHolder> {

    private List<Goods> goodsList;
    /**
     * Read on the first bind and cached for the adapter's life, so a setting changed later is not
     * seen until a new adapter is created.
     */
    private final Lazy goodsInfoKeyLazy = LazyKt.lazy(GoodsInfoKeyLookup.INSTANCE);
    private Function1<? super Integer, Unit> itemClickListener;

    public final List<Goods> getGoodsList() {
        return goodsList;
    }

    /**
     * Keeps the given list object itself and redraws every row; a null list gives zero rows.
     */
    public final void setGoodsList(List<Goods> list) {
        goodsList = list;
        notifyDataSetChanged();
    }

    public final void setItemClickListener(Function1<? super Integer, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private final int getGoodsInfoKey() {
        return ((Number) this.goodsInfoKeyLazy.getValue()).intValue();
    }


    @Override
    public int getItemCount() {
        List<Goods> goodsList = this.goodsList;
        return goodsList != null ? goodsList.size() : 0;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_goods_take_stock, parent, false);
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        View itemView = holder.itemView;
        List<Goods> goodsList = this.goodsList;
        if (goodsList != null) {
            Goods goods = goodsList.get(position);
            TextView tvGoodsInfo = itemView.findViewById(ResourceIds.tv_goods_info);
            tvGoodsInfo.setText(itemView.getContext().getString(R.string.goods_f_tag_goods_message_colon_with_value, goods.getGoodsInfo(getGoodsInfoKey())));

            TextView tvStockNum = itemView.findViewById(ResourceIds.tv_stock_num);
            tvStockNum.setText(itemView.getContext().getString(R.string.take_stock_should_stock_in_num_tag, CommonExtKt.toIntegerString(goods.old_num)));

            TextView tvCheckNum = itemView.findViewById(ResourceIds.tv_check_num);
            tvCheckNum.setText(itemView.getContext().getString(R.string.take_stock_check_num_tag, CommonExtKt.toIntegerString(goods.input_num)));

            TextView tvSn = itemView.findViewById(ResourceIds.tv_sn);
            // Visible only for goods with serial numbers enabled; a flag of zero hides it.
            CommonExtKt.setViewVisibility(tvSn, goods.is_sn_enable != 0);

            Function1<? super Integer, Unit> itemClickListener = this.itemClickListener;
            if (itemClickListener != null) {
                // Registered anew on each bind, and only when a listener is already set; rows
                // bound before setItemClickListener get no action until they are bound again.
                RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new ItemClickAction(itemClickListener, itemView, goods, this, position, itemView, holder));
            }

            // The selected line's highlight takes priority over every quantity colour.
            if (goods.checked) {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.color_54c4f5));
            } else {
                // Compares integer parts of both quantities. With stock 5, a count of 5 is green,
                // 7 is red, 3 is red and 0 is white. Stock 0 with count 0 is green because
                // equality is tested first.
                if (new BigDecimal(goods.old_num).intValue() == new BigDecimal(goods.input_num).intValue()) {
                    //今做库存等于盘点数量
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.green_back));
                } else if (new BigDecimal(goods.old_num).intValue() < new BigDecimal(goods.input_num).intValue()) {
                    //盘点数量大于今做库存
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.red_normal));
                } else if (new BigDecimal(goods.input_num).intValue() != 0 && new BigDecimal(goods.old_num).intValue() > new BigDecimal(goods.input_num).intValue()) {
                    //盘点数量小于今做库存(盘点数量不为0)
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.red_normal));
                } else {
                    //盘点数量为0
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                }
            }
        }
    }

    public static final class GoodsViewHolder extends RecyclerView.ViewHolder {
        public GoodsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
