/*
 * Lists Goods by position with check and stock counts, built on BaseShowGoodsAdapter with a tail
 * view and a holder. One row, given by selectedIndex, gets a blue background and all others are
 * white. A click on a row's back layout sends the row position to the optional listener.
 * setSelectedIndex does not refresh anything, so the caller must rebind rows before the highlight
 * moves.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import com.telvodor.pda2.library.listener.OnItemClickListener;

import java.util.List;

public class GoodsBoxInStockAdapter extends BaseShowGoodsAdapter<GoodsBoxInStockAdapter.GoodsBoxHolder, Goods> {
    /**
     * Starts at 0, so the first row is highlighted until a caller changes it.
     */
    private int selectedIndex = 0;
    private OnItemClickListener listener;

    public GoodsBoxInStockAdapter(Context context, List<Goods> list) {
        super(context, list);
    }

    /**
     * The clicked view is ignored; with no listener the click does nothing.
     */
    private void notifyItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createTailView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.adapter_goods_box_in_stock, parent, false);
    }

    @Override
    protected GoodsBoxHolder createViewHolder(View view) {
        return new GoodsBoxHolder(view);
    }

    /**
     * Reads straight from the backing list, so the index must be within its size.
     */
    public Goods getGoods(int index) {
        return items.get(index);
    }

    @Override
    public void onBindViewHolder(GoodsBoxHolder holder, int position) {
        // Runs the base binding before this row's fields and background are set.
        super.bindItem(holder, position);
        Goods goods = items.get(position);

        holder.position.setText(goods.position_no);
        holder.checkNum.setText(goods.check_num);
        holder.stockNum.setText(goods.stock_num);

        // Compares against the position being bound, e.g. selectedIndex 2 makes only the third row
        // blue_back.
        setItemBackground(holder, context.getResources().getColor(selectedIndex == position ? R.color.blue_back : R.color.white));

        // The position is captured when the row is bound, and that is the value passed on click.
        holder.backLayout.setOnClickListener(v -> notifyItemClick(position, v));
    }

    /**
     * Only stores the index; rows show the change after they are bound again.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    class GoodsBoxHolder extends ViewHolder {
        TextView position;
        TextView stockNum;
        TextView checkNum;

        public GoodsBoxHolder(View itemView) {
            super(itemView);
            position = (TextView) itemView.findViewById(R.id.tv_position);
            stockNum = (TextView) itemView.findViewById(R.id.tv_stock_num);
            checkNum = (TextView) itemView.findViewById(R.id.tv_check_num);
        }
    }
}
