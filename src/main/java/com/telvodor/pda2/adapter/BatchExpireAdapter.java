/*
 * Lists DetailStock entries in a RecyclerView, showing goods info, position and stock count, plus
 * batch number and expiry date when enabled. setItems copies the entries into the adapter's own
 * list and refreshes it. onBindViewHolder fills each row and reports taps by position to a Kotlin
 * Function1 listener. The goods-info format key comes from settings through GoodsInfoKeyProvider
 * and is read once, on first bind, then cached by the Lazy.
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
import com.telvodor.pda2.library.bean.DetailStock;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class BatchExpireAdapter extends RecyclerView.Adapter<BatchExpireAdapter.BatchExpireViewHolder> {

    private boolean showBatchValidity;
    private Function1<? super Integer, Unit> onItemClickListener;
    private final List<DetailStock> items = new ArrayList<>();
    /**
     * The Lazy keeps the first value GoodsInfoKeyProvider returns, so later settings changes do
     * not reach this adapter.
     */
    private final Lazy goodsInfoKeyLazy = LazyKt.lazy(GoodsInfoKeyProvider.INSTANCE);
    /**
     * -1 matches no position, so no row is drawn selected.
     */
    private int selectedPosition = -1;

    /**
     * Static accessor for the listener field, used by the click handler built in onBindViewHolder.
     */
    public static final Function1 getItemClickListener(BatchExpireAdapter adapter) {
        return adapter.onItemClickListener;
    }

    /**
     * Takes effect for rows bound after the call; it does not refresh the list.
     */
    public final void setShowBatchValidity(boolean showBatchValidity) {
        this.showBatchValidity = showBatchValidity;
    }

    @Override
    public void onBindViewHolder(BatchExpireViewHolder holder, final int position) {
        DetailStock stock = this.items.get(position);
        View itemView = holder.itemView;
        TextView goodsInfoText = (TextView) itemView.findViewById(ResourceIds.tvGoodsInfo);
        goodsInfoText.setText(stock.getGoodsInfo(this.getGoodsInfoKey()));
        TextView positionText = (TextView) itemView.findViewById(ResourceIds.tvPosition);
        positionText.setText(stock.position_no);
        TextView goodsNumText = (TextView) itemView.findViewById(ResourceIds.tvGoodsNum);
        goodsNumText.setText(stock.stock_num);
        // The batch and expiry texts are filled only when shown; a null or empty value displays
        // "无".
        if (this.showBatchValidity) {
            TextView batchText = (TextView) itemView.findViewById(ResourceIds.tvBatch);
            CharSequence batchNo = stock.batch_no;
            batchText.setText(batchNo == null || batchNo.length() == 0 ? "无" : stock.batch_no);
            TextView validityText = (TextView) itemView.findViewById(ResourceIds.tvValidity);
            CharSequence expireDate = stock.expire_date;
            validityText.setText(expireDate == null || expireDate.length() == 0 ? "无" : stock.expire_date);
        }

        Group batchValidityGroup = (Group) itemView.findViewById(ResourceIds.gpBatchValidity);
        CommonExtKt.setViewVisibility(batchValidityGroup, this.showBatchValidity);
        // Selection is set on every bind so a recycled row drops any stale selected state.
        itemView.setSelected(position == this.selectedPosition);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is read at tap time, so one set after binding is still used.
                Function1 listener = BatchExpireAdapter.getItemClickListener(BatchExpireAdapter.this);
                if (listener != null) {
                    listener.invoke(position);
                }
            }
        });
    }

    @Override
    public BatchExpireViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_batch_expire_goods, parent, false);
        return new BatchExpireViewHolder(view);
    }

    /**
     * Copies into the adapter's own list; passing null clears all rows.
     */
    public final void setItems(List<DetailStock> newItems) {
        this.items.clear();
        if (newItems != null) {
            this.items.addAll(newItems);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final void setOnItemClickListener(Function1<? super Integer, Unit> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Unboxes the Integer that the Lazy holds.
     */
    private final int getGoodsInfoKey() {
        return ((Number) this.goodsInfoKeyLazy.getValue()).intValue();
    }

    /**
     * Keeps no view references; onBindViewHolder looks views up by id on each bind.
     */
    public static final class BatchExpireViewHolder extends RecyclerView.ViewHolder {
        public BatchExpireViewHolder(View itemView) {
            super(itemView);
        }
    }
}
