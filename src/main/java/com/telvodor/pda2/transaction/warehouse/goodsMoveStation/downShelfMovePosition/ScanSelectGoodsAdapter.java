/*
 * Binds a goods list to item_scan_select_goods rows showing info text, a location, stock count
 * and, optionally, batch and expiry. The adapter owns its list: updateGoodsList replaces the
 * contents, and getGoodsList returns the same live list that the dialog searches on each scan.
 * Selection is a single index; setSelectedPosition stores it, fires the click listener and rebinds
 * every row so only that row is marked selected. Row taps only fire the listener and leave the
 * stored selection unchanged.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.downShelfMovePosition;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.Goods;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods rows for {@link ScanSelectGoodsDialog}; the selected row is highlighted.
 */
public final class ScanSelectGoodsAdapter extends RecyclerView.Adapter<ScanSelectGoodsAdapter.ViewHolder>{
    private final List<Goods> goodsList = new ArrayList();
    private boolean showBatchValidity;
    /**
     * -1 means no row is selected, and any index outside the list selects nothing.
     */
    private int selectedPosition = -1;

    private Function1<? super Integer, Unit> itemClickListener;
    /**
     * The setting is read on the first bind and then kept for this adapter's lifetime, so a later
     * change affects only new adapters.
     */
    private final Lazy goodsInfoTypeLazy = LazyKt.lazy(GoodsInfoTypeProvider.INSTANCE);

    public final static class ViewHolder extends RecyclerView.ViewHolder{


        public ViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final Goods goods = goodsList.get(position);

        View itemView = viewHolder.itemView;

        TextView tvGoodsInfo = itemView.findViewById(R.id.tvGoodsInfo);
        tvGoodsInfo.setText(goods.getGoodsInfo(getGoodsInfoType()));

        //默认库位>指定库位>暂存
        String position_no;
        // Takes the first non-empty of default_position, then position_no, else the fixed literal;
        // e.g. an empty default and position_no "A-01" show "A-01".
        if(!TextUtils.isEmpty(goods.default_position)) {
            position_no = goods.default_position;
        }
        else if (!TextUtils.isEmpty(goods.position_no)){
            position_no = goods.position_no;
        }
        else {
            position_no = "ZANCUN";
        }
        ((TextView)itemView.findViewById(R.id.tvPosition)).setText(position_no);
        ((TextView)itemView.findViewById(R.id.tvGoodsNum)).setText(goods.stock_num);

        // Batch and expiry texts are written only when the flag is on, and the group visibility
        // below follows the same flag. Null or empty values show the placeholder "无".
        if(showBatchValidity){
            TextView tvBatch = itemView.findViewById(R.id.tvBatch);
            tvBatch.setText(goods.batch_no == null || goods.batch_no.isEmpty() ? "无" : goods.batch_no);
            TextView tvValidity = itemView.findViewById(R.id.tvValidity);
            tvValidity.setText(goods.expire_date == null || goods.expire_date.isEmpty() ? "无" : goods.expire_date);
        }

        Group gpBatchValidity = itemView.findViewById(R.id.gpBatchValidity);
        CommonExtKt.setViewVisibility(gpBatchValidity, showBatchValidity);

        itemView.setSelected(position == selectedPosition);

        // Captures the bound position; data changes go through notifyDataSetChanged, which rebinds
        // rows and renews this capture.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.invoke(position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scan_select_goods, viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Fires the listener before rebinding. In the dialog that listener dismisses it, so a scan
     * both selects the row and closes the dialog.
     */
    public final void setSelectedPosition(int position){
        selectedPosition = position;
        if(itemClickListener != null){
            itemClickListener.invoke(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the items into the owned list; null leaves the list empty.
     */
    public final void updateGoodsList(List<Goods> list ){
        goodsList.clear();
        if(list != null) {
            goodsList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public final void setItemClickListener(Function1<? super Integer,Unit> itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Does not notify, so call it before rows are bound, as the dialog does before updateGoodsList
     * triggers a rebind.
     */
    public final void setShowBatchValidity(boolean showBatchValidity){
        this.showBatchValidity = showBatchValidity;
    }

    public final List<Goods> getGoodsList(){
        return goodsList;
    }

    private int getGoodsInfoType(){
        return ((Number)goodsInfoTypeLazy.getValue()).intValue();
    }
}
