/*
 * Shows goods rows with name, spec number, a position, quantity and check quantity, in one of two
 * modes. In normal mode the position column shows position_no; in check mode it shows
 * to_position_no, and checked goods get a green background. One row index can be marked as
 * selected and draws dark green, which wins over the check-mode green. Mode and selection are
 * plain fields read during binding, and nothing here calls notify, so a change shows only on rows
 * bound afterwards. A tap on a row reports its index to an optional listener.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public class OddCheckGoodsAdapter extends RecyclerView.Adapter<OddCheckGoodsAdapter.OddCheckGoodsHolder> {
    private Context context;
    private List<Goods> goodsList;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_CHECK = 2;

    public OddCheckGoodsAdapter(Context context, List<Goods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    /**
     * 普通模式显示货位；校验模式显示目标货位，并标记已校验的货品
     */
    private int mode = TYPE_NORMAL;
    /**
     * NO_POSITION (-1) matches no row index, so by default no row is highlighted.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public void setNormalMode() {
        mode = TYPE_NORMAL;
    }

    public void setCheckMode() {
        mode = TYPE_CHECK;
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index; passing NO_POSITION removes the highlight at the next bind. No row is
     * redrawn here.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    private void onItemClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public OddCheckGoodsAdapter.OddCheckGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OddCheckGoodsAdapter.OddCheckGoodsHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_odd_check_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(OddCheckGoodsAdapter.OddCheckGoodsHolder holder, int position) {
        Goods goods = goodsList.get(position);
        holder.goodsNameView.setText(goods.goods_name);
        holder.specNoView.setText(goods.spec_no);
        holder.positionView.setText(mode == TYPE_NORMAL ? goods.position_no : goods.to_position_no);
        holder.numView.setText(goods.num);
        holder.checkView.setText(goods.check_num);
        // Priority is the selected row first, then checked goods in check mode, then white.
        // Example: in check mode a checked item at the selected position draws dark green, and in
        // normal mode a checked item that is not selected draws white.
        if (selectedPosition == position) {
            holder.backLayout.setBackgroundColor(context.getResources().getColor(R.color.dark_green));
        } else if (mode == TYPE_CHECK && goods.checked) {
            holder.backLayout.setBackgroundColor(context.getResources().getColor(R.color.green));
        } else {
            holder.backLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.backLayout.setOnClickListener(v -> onItemClick(position, v));
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    protected class OddCheckGoodsHolder extends RecyclerView.ViewHolder {
        TextView goodsNameView, specNoView, positionView, numView, checkView;
        RelativeLayout backLayout;

        public OddCheckGoodsHolder(View itemView) {
            super(itemView);
            goodsNameView = (TextView) itemView.findViewById(R.id.tv_goods_name);
            specNoView = (TextView) itemView.findViewById(R.id.tv_goods_spec_no);
            positionView = (TextView) itemView.findViewById(R.id.tv_position);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            checkView = (TextView) itemView.findViewById(R.id.tv_check);
            backLayout = (RelativeLayout) itemView.findViewById(R.id.rl_back);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
