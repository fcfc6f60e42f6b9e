/*
 * Binds goods for electronic sorting: each row shows a goods item's total quantity, position and
 * goods info, plus one small view per stockout order placed in a FlowLayout. Two settings read
 * once in the constructor steer the layout: bits of the pick mode choose a unit-conversion display
 * over the weight display, and a flag shows weights. setGoods replaces the data, and the row
 * background reflects goods_picking_type. Long press and double tap report the row position
 * through callbacks the caller sets with setLongClickCallback and setPickCallback.
 */
package com.telvodor.pda2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.ext.DensityUtil;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.ui.widget.FlowLayout;
import com.telvodor.pda2.ui.widget.HCGoodsInfoView;

import app.prefs.SettingsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class ElectronicSortingAdapter extends RecyclerView.Adapter<ElectronicSortingAdapter.ElectronicItemHolder> {
    private final List<Goods> goods = new ArrayList<>();
    /**
     * Passed unchanged to HCGoodsInfoView.bindGoods for every row.
     */
    private final int displayMode;
    /**
     * Bit flags: 0x01 turns on unit conversion, and with it 0x04 also shows the auxiliary-unit
     * group; the default 0 turns both off.
     */
    private final int pickMode;
    private final boolean showWeight;
    private Function1<? super Integer, Unit> pickCallback;
    private Function1<? super Integer, Unit> longClickCallback;

    public ElectronicSortingAdapter(int displayMode) {
        this.displayMode = displayMode;
        // Both settings are read only here, so a change to them takes effect in a newly built
        // adapter, not in this one.
        this.pickMode = SettingsManager.getInstance().getInt("elec_box_pick_mode_key", 0);
        this.showWeight = SettingsManager.getInstance().getBoolean("show_weight", false);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public ElectronicItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronic_sorting_list, parent, false);
        return new ElectronicItemHolder(view);
    }


    @Override
    public void onBindViewHolder(ElectronicItemHolder holder,final int position) {

        final Goods item = goods.get(position);
        final View view = holder.itemView;
        // Views are looked up from itemView on every bind, since the holder stores none.
        final TextView tvNum = view.findViewById(ResourceIds.tvNum);//商品总数
        tvNum.setText(item.num.toString());
        final TextView tvPosition = view.findViewById(ResourceIds.tvPosition);//商品所在货位
        tvPosition.setText(item.position_no);
        // With bit 0x01 set, the auxiliary-unit group follows bit 0x04; otherwise that group is
        // hidden and the weight group follows showWeight.
        if ((this.pickMode & 0x01) == 0x01) {
            final Group groupUnit = view.findViewById(ResourceIds.groupUnit);//辅助单位信息
            CommonExtKt.setViewVisibility(groupUnit, (pickMode & 0x04) == 0x04);
            final TextView tvAssistUnit = view.findViewById(ResourceIds.tvAssistUnit);//辅助单位名称
            final String aux_unit_name = item.aux_unit_name;
            tvAssistUnit.setText(aux_unit_name == null ? "" : aux_unit_name);
        } else {
            final Group groupUnit = view.findViewById(ResourceIds.groupUnit);
            CommonExtKt.setViewVisibility(groupUnit, false);
            final Group groupWeight = view.findViewById(ResourceIds.groupWeight);//重量信息
            CommonExtKt.setViewVisibility(groupWeight, this.showWeight);
            if(this.showWeight) {
                final TextView tvWeight = view.findViewById(ResourceIds.tvWeight);
                final CharSequence weight = item.weight;
                // A null or empty weight is shown as 0.
                tvWeight.setText(weight == null || weight.length() == 0 ? "0" : String.valueOf(item.weight));
            }

        }
        final HCGoodsInfoView goodsInfoView = view.findViewById(ResourceIds.goodsInfoView);
        goodsInfoView.bindGoods(item, this.displayMode, false, false);
        ((FlowLayout)view.findViewById(ResourceIds.flowLayout)).removeAllViews();
        final ArrayList<SortingOrder> stockout_order_list = item.stockout_order_list;
        if (stockout_order_list != null) {
            for (SortingOrder orderItem : stockout_order_list) {
                final View orderView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_electronic_order, null);
                final TextView tvOrderNo = orderView.findViewById(ResourceIds.tvOrderNo);
                tvOrderNo.setText(String.valueOf(orderItem.picklist_seq));
                final TextView tvPickNum = orderView.findViewById(ResourceIds.tvPickNum);//此订单中商品数量（和剩余量）
                String pickNumText;
                // Shows the order quantity followed by its split by base_ratio in parentheses,
                // quotient first, then remainder. A base_ratio that stringToInt turns into 0 gives
                // (0/num), so no division by zero happens.
                if ((this.pickMode & 1) == 1) {//单位转换模式
                    int baseRatio = CommonExtKt.stringToInt(item.base_ratio);
                    String unit;
                    if (baseRatio == 0) {
                        unit = "(0/" + orderItem.num + ")";
                    } else {
                        unit = "(" + orderItem.num / baseRatio + "/" + orderItem.num % baseRatio + ")";
                    }
                    pickNumText = orderItem.num + " " + unit;
                } else {
                    if (this.showWeight) {
                        final TextView tvOrderWeight = orderView.findViewById(ResourceIds.tvTotalWeight);
                        final CharSequence total_weight = orderItem.total_weight;
                        tvOrderWeight.setText(total_weight == null || total_weight.length() == 0 ? "(0)" : ("(" + CommonExtKt.toDoubleOrZero(orderItem.total_weight) + ")"));
                    }
                    final TextView tvOrderWeight = orderView.findViewById(ResourceIds.tvTotalWeight);
                    CommonExtKt.setViewVisibility(tvOrderWeight, this.showWeight);
                    pickNumText = String.valueOf(orderItem.num);
                }
                tvPickNum.setText(pickNumText);
                // Each order view gets a 15dp left and 8dp bottom margin, and the FlowLayout has
                // setIgnoreFirstLeftMargin turned on.
                final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtil.dipToPixels(15);
                layoutParams.bottomMargin = DensityUtil.dipToPixels(8);
                ((FlowLayout)view.findViewById(ResourceIds.flowLayout)).setIgnoreFirstLeftMargin(true);
                ((FlowLayout)view.findViewById(ResourceIds.flowLayout)).addView(orderView, layoutParams);//这里View 注意长按事件
            }

        }
        final int goods_picking_type = item.goods_picking_type;
        // goods_picking_type 2 gives green_normal, 0 gives orange_normal and any other value
        // white; the double-tap handler below acts only for -1.
        view.setBackgroundResource(goods_picking_type == 2 ? R.color.green_normal : goods_picking_type == 0 ? R.color.orange_normal : R.color.white);

        // Returns true even without a callback, so the long press is always consumed and not
        // passed on.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                final Function1<? super Integer, Unit> longClickCallback = ElectronicSortingAdapter.this.longClickCallback;
                if (longClickCallback != null) {
                    int index = position;
                    Unit invoke = longClickCallback.invoke(index);
                }
                return true;

            }
        });
        // A double tap reports the row only when goods_picking_type is -1; any other type is
        // ignored.
        CommonExtKt.setDoubleClickListener(view, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                handleClick();
                return Unit.INSTANCE;
            }

            public final void handleClick() {
                if (item.goods_picking_type == -1) {
                    final Function1<? super Integer, Unit> pickCallback = ElectronicSortingAdapter.this.pickCallback;
                    if (pickCallback != null) {
                        int index = position;
                        Unit invoke = pickCallback.invoke(index);
                    }

                }

            }
        });

    }



    /**
     * The adapter keeps its own list: the given items are copied in, null just empties it, and the
     * whole list is redrawn.
     */
    public final void setGoods(List<? extends Goods> goods) {
        this.goods.clear();
        if (goods != null) {
            this.goods.addAll(goods);
        }
        notifyDataSetChanged();
    }

    public final void setPickCallback(Function1<? super Integer, Unit> block) {
        this.pickCallback = block;
    }

    public final void setLongClickCallback(Function1<? super Integer, Unit> block) {
        this.longClickCallback = block;
    }



    /**
     * Holds no views; binding finds them through itemView each time.
     */
    public static final class ElectronicItemHolder extends RecyclerView.ViewHolder {
        public ElectronicItemHolder(View view) {
            super(view);
        }
    }


}
