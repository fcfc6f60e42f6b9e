/*
 * Shows one goods item's stock either per position or per batch, using position_stocks in
 * TYPE_POSITION mode and detail_stocks in any other mode. getItemCount, getStock and
 * onBindViewHolder all pick the list with the same mode test, so the row count and the bound
 * entries come from one list. In position mode the batch and expiry columns are hidden and the
 * position and stock values are placed after the position heading; otherwise they sit after the
 * batch heading. Each row's adjust area reports its index to an optional listener, and getStock
 * maps that index back to the entry in the current list.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;

import com.telvodor.pda2.ext.DensityUtil;
import com.telvodor.pda2.library.listener.OnItemClickListener;

public class StockInquireAdapter extends RecyclerView.Adapter<StockInquireAdapter.StockInquireHolder> {
    private Context context;

    public static final int TYPE_POSITION = 0;

    /**
     * 货位模式显示货位库存；其他模式显示批次明细库存
     */
    private int mode = TYPE_POSITION;

    /**
     * Whichever stock list the current mode selects must be non-null, because getItemCount and
     * binding dereference it directly.
     */
    private Goods goods;

    /**
     * Switches which list every method reads, including the item count; nothing here notifies the
     * RecyclerView, so a full rebind is needed before the change shows.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    private OnItemClickListener listener;

    public void setOnAdjustClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void onItemClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public StockInquireAdapter(Context context, Goods data) {
        this.goods = data;
        this.context = context;
    }

    /**
     * Uses the same mode test as binding, so an index from a click maps to the entry that row
     * shows, as long as the mode has not changed since that bind.
     */
    public DetailStock getStock(int position) {
        return mode == TYPE_POSITION ? goods.position_stocks.get(position) : goods.detail_stocks.get(position);
    }

    @Override
    public StockInquireAdapter.StockInquireHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StockInquireAdapter.StockInquireHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_stock_inquire, parent, false));
    }

    @Override
    public void onBindViewHolder(StockInquireAdapter.StockInquireHolder holder, int position) {
        DetailStock stock = mode == TYPE_POSITION ? goods.position_stocks.get(position) : goods.detail_stocks.get(position);
        // Visibility is set in both directions on every bind, so recycled rows follow the current
        // mode.
        holder.batchNoHeadView.setVisibility(mode == TYPE_POSITION ? View.GONE : View.VISIBLE);
        holder.expirationDateHeadView.setVisibility(mode == TYPE_POSITION ? View.GONE : View.VISIBLE);
        holder.batchNoView.setVisibility(mode == TYPE_POSITION ? View.GONE : View.VISIBLE);
        holder.expirationDateView.setVisibility(mode == TYPE_POSITION ? View.GONE : View.VISIBLE);

        holder.stockView.setText(stock.stock_num);
        holder.positionView.setText(stock.position_no);
        holder.batchNoView.setText(stock.batch_no);
        holder.expirationDateView.setText(stock.expire_date);

        // getLayoutParams is typed as ViewGroup.LayoutParams, so this copy keeps only width and
        // height; every rule and the left margin the row needs are therefore set again below.
        final RelativeLayout.LayoutParams positionParams = new RelativeLayout.LayoutParams(holder.positionView.getLayoutParams());
        // The value is anchored after tv_position_head in position mode and after tv_batch_no_head
        // otherwise.
        positionParams.addRule(RelativeLayout.END_OF, mode == TYPE_POSITION ? R.id.tv_position_head : R.id.tv_batch_no_head);
        positionParams.addRule(RelativeLayout.ALIGN_BASELINE, R.id.tv_position_head);
        positionParams.leftMargin = DensityUtil.dpToPx(context, 10);
        holder.positionView.setLayoutParams(positionParams);

        final RelativeLayout.LayoutParams stockParams = new RelativeLayout.LayoutParams(holder.stockView.getLayoutParams());
        stockParams.addRule(RelativeLayout.END_OF, mode == TYPE_POSITION ? R.id.tv_position_head : R.id.tv_batch_no_head);
        stockParams.leftMargin = DensityUtil.dpToPx(context, 10);
        // The stock value lines up with tv_stock_head's baseline and the position value with
        // tv_position_head's, so each value stays on its own heading's line.
        stockParams.addRule(RelativeLayout.ALIGN_BASELINE, R.id.tv_stock_head);
        holder.stockView.setLayoutParams(stockParams);

        holder.adjustStockLayout.setOnClickListener(v -> onItemClick(position, v));
    }

    @Override
    public int getItemCount() {
        return mode == TYPE_POSITION ? goods.position_stocks.size() : goods.detail_stocks.size();
    }

    class StockInquireHolder extends RecyclerView.ViewHolder {
        TextView positionView;
        TextView stockView;
        TextView batchNoHeadView;
        TextView batchNoView;
        TextView expirationDateHeadView;
        TextView expirationDateView;
        LinearLayout adjustStockLayout;

        public StockInquireHolder(View itemView) {
            super(itemView);
            positionView = (TextView) itemView.findViewById(R.id.tv_position);
            stockView = (TextView) itemView.findViewById(R.id.tv_stock);
            batchNoHeadView = (TextView) itemView.findViewById(R.id.tv_batch_no_head);
            batchNoView = (TextView) itemView.findViewById(R.id.tv_batch_no);
            expirationDateHeadView = (TextView) itemView.findViewById(R.id.tv_expiration_date_head);
            expirationDateView = (TextView) itemView.findViewById(R.id.tv_expiration_date);
            adjustStockLayout = (LinearLayout) itemView.findViewById(R.id.ll_adjust_stock);
        }
    }
}
