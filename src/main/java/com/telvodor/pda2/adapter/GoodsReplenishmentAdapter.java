/*
 * ListView adapter for replenishment. Each row shows goods info, the picking position, the num
 * value and a finish button. A row whose Goods is checked turns green and hides the button.
 * Tapping the button passes the row position to the OnReplenishItemClickListener given at
 * construction. setGoods and setInfoKey replace the list and the goods-info key.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.ArrayList;
import java.util.List;

public class GoodsReplenishmentAdapter extends BaseAdapter {
    /**
     * Goods-info format key; it is 3 unless setInfoKey changes it.
     */
    protected int infoKey = 3;
    private List<Goods> goods;
    private LayoutInflater inflater;
    private OnReplenishItemClickListener listener;

    public GoodsReplenishmentAdapter(Context c, List<Goods> goods , OnReplenishItemClickListener onReplenishItemClickListener) {

        // A null list becomes an empty one, so getCount starts at 0.
        if (goods != null)
            this.goods = goods;
        else
            this.goods = new ArrayList<>();
        this.listener = onReplenishItemClickListener;
        inflater = LayoutInflater.from(c);
    }

    public void setGoods(List<Goods> goods) {
        // Passing the list already held only refreshes, which covers callers that edited it in
        // place.
        if (this.goods == goods) {
            notifyDataSetChanged();
        } else {
            this.goods = null;
            this.goods = goods;
            notifyDataSetChanged();
        }

    }
    /**
     * Does not refresh; the new key shows on the next bind.
     */
    public void setInfoKey(int infoKey){
        this.infoKey = infoKey;
    }
    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ReplenishmentViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_stock_replenishment, viewGroup, false);
            holder = new ReplenishmentViewHolder();

            holder.infoText = view.findViewById(R.id.tv_info1);
            holder.positionText = view.findViewById(R.id.position_info_tv);
            holder.outOfStockText = view.findViewById(R.id.out_of_stock_num);
            holder.finishText = (TextView) view.findViewById(R.id.replenishment_finish_tv);
            holder.layout = (LinearLayout) view.findViewById(R.id.stock_replenishment_ll);

            view.setTag(holder);
        } else {
            holder = (ReplenishmentViewHolder) view.getTag();
        }
        holder.infoText.setMaxLines(3);
        holder.infoText.setEllipsize(TextUtils.TruncateAt.END);
        holder.infoText.setText(goods.get(position).getGoodsInfo(infoKey));
        holder.positionText.setText(goods.get(position).picking_position_no);
        holder.outOfStockText.setText(goods.get(position).num);
        // Both branches set the background and button visibility because rows are recycled;
        // checked rows get opaque green argb(255, 0, 136, 0).
        if (goods.get(position).checked) {
            holder.finishText.setVisibility(View.GONE);
            holder.layout.setBackgroundColor(Color.argb(255,0,136,0));
        } else {
            holder.finishText.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundDrawable(null);
        }

        // Calls the constructor's listener with the position captured at this bind.
        holder.finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });

        return view;
    }

    class ReplenishmentViewHolder {

        TextView infoText;
        TextView positionText;
        TextView outOfStockText;
        TextView finishText;
        LinearLayout layout;

    }


    public interface OnReplenishItemClickListener {
        void onItemClick(int position);
    }
}
