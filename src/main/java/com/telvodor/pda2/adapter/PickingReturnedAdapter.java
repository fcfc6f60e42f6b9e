/*
 * Lists goods being returned after picking, one row per Goods with position, stock, picked and
 * returned counts. Each row's colour comes from comparing check_num with 0 and with num, and
 * sortByStatus reorders the list by that same status. The adapter works on the list object it was
 * given, so getGoodsList, the sums and the sorting all see and change the caller's list.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import com.telvodor.pda2.library.listener.OnItemClickListener;
import app.util.DecimalMath;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class PickingReturnedAdapter extends RecyclerView.Adapter<PickingReturnedAdapter.ViewHolder> {
    private Context context;
    private List<Goods> goodsList;

    private OnItemClickListener itemClickListener;
    /**
     * -1 means no row is highlighted; the highlighted row is exempt from the gray colour used for
     * untouched rows.
     */
    private int highlightIndex = -1;

    public PickingReturnedAdapter(Context context, List<Goods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    /**
     * Expects a listener set through setItemClickListener; v is not used.
     */
    private void notifyItemClick(int position, View v) {
        itemClickListener.onItemClick(position);
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    /**
     * Adds decimal strings with DecimalMath.add. An empty list gives "0".
     */
    public String getTotalNum() {
        String sum = "0";
        for (Goods goods : goodsList) {
            sum = DecimalMath.add(goods.num, sum);
        }
        return sum;
    }

    /**
     * Same as getTotalNum, but over check_num.
     */
    public String getTotalCheckNum() {
        String sum = "0";
        for (Goods goods : goodsList) {
            sum = DecimalMath.add(goods.check_num, sum);
        }
        return sum;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Goods goods = goodsList.get(position);
        holder.positionText.setText(goods.position_no);
        holder.stockText.setText(goods.stock_num);
        holder.pickText.setText(goods.num);
        holder.returnText.setText(goods.check_num);
        // position is captured at bind time, so a tap reports the index the row had when it was
        // last bound.
        holder.backLayout.setOnClickListener((v) -> {
            notifyItemClick(position, v);
        });
        // Three cases in order: check_num 0 on a row that is not highlighted gives gray_normal,
        // check_num equal to num gives green_back, and anything else gives blue_back. With num 3,
        // a highlighted row with check_num 0 falls through to blue_back, and check_num 3 gives
        // green_back.
        if (DecimalMath.compare("0", goods.check_num) == 0 && highlightIndex != position) {
            holder.backLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_normal));
        } else if (DecimalMath.compare(goods.num, goods.check_num) == 0) {
            holder.backLayout.setBackgroundColor(context.getResources().getColor(R.color.green_back));
        } else {
            holder.backLayout.setBackgroundColor(context.getResources().getColor(R.color.blue_back));
        }

        // Alpha is applied to every row whatever its colour.
        holder.backLayout.setAlpha(0.7f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_picking_returned_abnormally, parent, false));
    }


    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Does not refresh; the highlight appears when rows are next bound.
     */
    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
    }

    /**
     * Puts each row in one of three groups, tested in order: check_num 0 means not started,
     * check_num equal to num means finished, anything else is in progress. So num 0 with check_num
     * 0 counts as not started. The final order is in progress, then not started, then finished.
     */
    public void sortByStatus() {
        List<Goods> doingList = new ArrayList<>();
        List<Goods> toDoList = new ArrayList<>();
        List<Goods> doneList = new ArrayList<>();
        for (Goods goods : goodsList) {
            if (DecimalMath.compare(goods.check_num, "0") == 0) {
                toDoList.add(goods);
            } else if (DecimalMath.compare(goods.num, goods.check_num) == 0) {
                doneList.add(goods);
            } else {
                doingList.add(goods);
            }
        }

        // Each group is sorted by position_no as plain strings, so A10 comes before A2.
        doingList = StreamSupport.stream(doingList).sorted((doing1, doing2) -> (doing1.position_no.compareTo(doing2.position_no))).collect(Collectors.toList());
        toDoList = StreamSupport.stream(toDoList).sorted((todo1, todo2) -> (todo1.position_no.compareTo(todo2.position_no))).collect(Collectors.toList());
        doneList = StreamSupport.stream(doneList).sorted((done1, done2) -> (done1.position_no.compareTo(done2.position_no))).collect(Collectors.toList());

        // The list is rebuilt in place rather than replaced, so the caller's list and getGoodsList
        // see the new order.
        goodsList.clear();
        goodsList.addAll(doingList);
        goodsList.addAll(toDoList);
        goodsList.addAll(doneList);

        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView positionText;
        TextView stockText;
        TextView pickText;
        TextView returnText;
        LinearLayout backLayout;

        public ViewHolder(View view) {
            super(view);
            positionText = (TextView) view.findViewById(R.id.tv_position);
            stockText = (TextView) view.findViewById(R.id.tv_stock_num);
            pickText = (TextView) view.findViewById(R.id.tv_pick_num);
            returnText = (TextView) view.findViewById(R.id.tv_return_num);
            backLayout = view.findViewById(R.id.ll_back);
        }
    }
}
