/*
 * Binds the rows of a stock-take order. Each row shows an optional position line, the goods text,
 * the expected and counted quantities, an SN marker, and a background colour taken from the count
 * state. setGoodsList replaces the whole list and redraws every row. A row tap passes the row
 * index to the listener set from outside. groupVisible decides whether each row shows its own
 * position.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.position;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.Goods;

import app.prefs.SettingsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.math.BigDecimal;
import java.util.List;

/**
 * Rows of a stock-take order counted by position or by goods. With the group visible each row
 * shows its position; the position page shows the position above the list instead.
 */
public final class PositionTakeStockAdapter extends RecyclerView.Adapter<PositionTakeStockAdapter.GoodsViewHolder> {

    /**
     * Null until setGoodsList is called. While it is null, getItemCount reports 0 and no row is
     * bound.
     */
    private List<Goods> goodsList;
    private Function1<? super Integer, Unit> onItemClickListener;
    private boolean groupVisible;

    public final List<Goods> getGoodsList() {
        return goodsList;
    }

    /**
     * Takes the given list as is and redraws every row, so no per-row change animation runs.
     */
    public final void setGoodsList(List<Goods> list) {
        goodsList = list;
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(Function1<? super Integer, Unit> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Only stores the flag. Rows already on screen keep their old position visibility until they
     * are bound again, for instance after setGoodsList.
     */
    public final void setGroupVisible(boolean visible) {
        this.groupVisible = visible;
    }

    @Override
    public int getItemCount() {
        return goodsList != null ? goodsList.size() : 0;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_position_take_stock, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        View itemView = holder.itemView;
        Goods goods = goodsList.get(position);
        TextView tvPosition = itemView.findViewById(R.id.tv_position);
        tvPosition.setText(itemView.getContext().getString(R.string.position_f_tag_position_with_value, goods.position_no));
        // The position line is filled on every bind but shown only while groupVisible is true.
        CommonExtKt.setViewVisibility(tvPosition, groupVisible);
        ((TextView) itemView.findViewById(R.id.tv_goods_info)).setText(itemView.getContext().getString(R.string.goods_f_tag_goods_message_colon_with_value,
                goods.getGoodsInfo(SettingsManager.getInstance().getInt("goods_info_key", 2))));
        ((TextView) itemView.findViewById(R.id.tv_stock_num)).setText(itemView.getContext().getString(R.string.take_stock_should_stock_in_num_tag, CommonExtKt.toIntegerString(goods.old_num)));
        ((TextView) itemView.findViewById(R.id.tv_check_num)).setText(itemView.getContext().getString(R.string.take_stock_check_num_tag, CommonExtKt.toIntegerString(goods.input_num)));
        // The SN marker shows for any nonzero is_sn_enable.
        CommonExtKt.setViewVisibility(itemView.findViewById(R.id.tv_sn), goods.is_sn_enable != 0);
        itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Reads the holder's position at click time rather than the bound position, so the
                // index still matches the row after items move.
                onItemClickListener.invoke(holder.getAdapterPosition());
            }
        });

        // Same colours as the single goods list: selected, counted equal, counted different, not counted.
        int oldNum = new BigDecimal(goods.old_num).intValue();
        // old_num and input_num must be decimal strings, or BigDecimal throws
        // NumberFormatException; intValue drops any fraction, so "2.7" compares as 2.
        int inputNum = new BigDecimal(goods.input_num).intValue();
        int color;
        // Order matters: a selected row is blue whatever its count. After that, equal counts win
        // over zero, so old 0 with input 0 is green, old 5 with input 5 is green, old 5 with input
        // 3 is red and old 5 with input 0 is white.
        if (goods.checked) {
            color = R.color.color_54c4f5;
        } else if (oldNum == inputNum) {
            color = R.color.green_back;
        } else if (inputNum != 0) {
            color = R.color.red_normal;
        } else {
            color = R.color.white;
        }
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), color));
    }

    public static final class GoodsViewHolder extends RecyclerView.ViewHolder {
        public GoodsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
