/*
 * Shows a list of Goods rows in a RecyclerView. Each row has the name, spec, source and target
 * positions, batch, expiry, remark and an editable quantity field. onBindViewHolder fills a row
 * and attaches click, long-click, editor-action and focus listeners, each capturing the bound
 * position. Clicking a row, pressing the keyboard action key or leaving the field parses the typed
 * quantity into that row's cur_box_no and reports the position to the click listener. The
 * long-click listener receives only the position. The list is held by reference, so cur_box_no
 * updates and removeItem act on the caller's list.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import app.util.text.StringUtils;

import java.util.List;

public class AllocationAdapter extends RecyclerView.Adapter<AllocationAdapter.AllocationViewHolder> {
    private List<Goods> goods;

    /**
     * Row to highlight; -1 matches no position, so at first only rows with a target position are
     * highlighted.
     */
    private int selectedPosition = -1;

    /**
     * The last quantity reported on focus loss, shared by all rows. It starts at 1, so a first
     * entry of "1" is reported only when it differs from that row's cur_box_no.
     */
    private float lastQuantity = 1;

    /**
     * When false, bound quantity fields are made non-focusable, so they cannot take typing or
     * raise focus-loss reports.
     */
    private boolean editable = true;

    /**
     * Called with a row position after that row's typed quantity has been stored in cur_box_no;
     * the type comes from AllocationAdapter2.
     */
    private AllocationAdapter2.OnItemClickListener onItemClickListener = null;

    /**
     * Receives only the position of the long-pressed row.
     */
    private AllocationAdapter2.OnItemClickListener onItemLongClickListener = null;

    /**
     * Keeps the given list itself, not a copy; getItemCount treats a null list as empty.
     */
    public AllocationAdapter(List<Goods> goods) {
        this.goods = goods;
    }

    public List<Goods> getGoodsList() {
        return goods;
    }

    public Goods getGoodsAt(int position) {
        return goods.get(position);
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(AllocationViewHolder viewHolder, int position) {
        Goods goodItem = goods.get(position);
        // Listeners are reattached on every bind so they capture the current position.
        viewHolder.itemView.setOnLongClickListener(v -> handleLongClick(position, v));

        viewHolder.itemView.setOnClickListener((v) -> handleItemClick(viewHolder, position, v));

        viewHolder.quantityEdit.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(viewHolder, position, v, actionId, event));

        viewHolder.quantityEdit.setOnFocusChangeListener((v, hasFocus) -> handleFocusChange(viewHolder, position, v, hasFocus));

        // Only switches focusability off; nothing in this method switches it back on.
        if (!editable) {
            viewHolder.quantityEdit.setFocusable(false);
        }

        /**
         * 选中项或已填写目标货位的项显示高亮背景
         */
        if (position == selectedPosition) {
            viewHolder.goodLayout.setBackgroundColor(Color.parseColor("#00AADD"));
        } else if(goods.get(position).to_position_no != null && !goods.get(position).to_position_no.equals("")) {
            viewHolder.goodLayout.setBackgroundColor(Color.parseColor("#00AADD"));
        }else {
            // The background is cleared because a recycled holder may still carry the highlight
            // from the row it showed before.
            viewHolder.goodLayout.setBackgroundDrawable(null);
        }

        viewHolder.nameText.setText(goodItem.goods_name);
        viewHolder.specText.setText(goodItem.spec_no);
        // The field starts with transfer_out_num, but the user's entry is parsed into cur_box_no,
        // not back into transfer_out_num.
        viewHolder.quantityEdit.setText(String.valueOf(goodItem.transfer_out_num));

        // 隐藏批次与有效期
        if (StringUtils.isEmpty(goodItem.batch_no)) {
            viewHolder.batchText.setVisibility(View.GONE);
        } else {
            viewHolder.batchText.setVisibility(View.VISIBLE);
            viewHolder.batchText.setText(goodItem.batch_no);
        }
        if (StringUtils.isEmpty(goodItem.expire_date)) {
            viewHolder.expireText.setVisibility(View.GONE);
        } else {
            viewHolder.expireText.setVisibility(View.VISIBLE);
            viewHolder.expireText.setText(goodItem.expire_date);
        }

        /**
         * 若备注为空，写入无字样
         */
        if (StringUtils.isEmpty(goodItem.remark)) {
            viewHolder.remarkText.setText("备注信息:无");
        } else {
            viewHolder.remarkText.setText(goodItem.remark);
        }

        /**
         * is_set_default表示是否为默认位置，是则在目标货位后标注
         */
        if (StringUtils.isEmpty(goodItem.to_transfer_num)) {
            // With both flags set the target position gets "(默,互)", with only is_set_default
            // "（默)", and with only is_exchange_default "(互)". A null to_position_no becomes an
            // empty string before the marker is added.
            boolean is_delete_stock = (goodItem.is_delete_stock == 1);
            boolean is_set_default = (goodItem.is_set_default == 1);
            boolean is_exchange_default = (goodItem.is_exchange_default == 1);
            String to_position_no = goodItem.to_position_no == null ? "" : goodItem.to_position_no;

            if (is_set_default && is_exchange_default) {
                to_position_no += "(默,互)";
            } else if (is_set_default) {
                to_position_no += "（默)";
            } else if (is_exchange_default) {
                to_position_no += "(互)";
            }
            viewHolder.toPositionText.setText(to_position_no);
            if (is_delete_stock) {
                // A value of 1 for is_delete_stock adds "(删)" after the source position.
                viewHolder.fromPositionText.setText(goodItem.from_position_no + "(删)");
            } else {
                viewHolder.fromPositionText.setText(goodItem.from_position_no);
            }

        } else {
            boolean is_delete_stock = goodItem.is_delete_stock == 1;
            if (is_delete_stock) {
                // In this branch stock_num goes on a second line. For example, from_position_no
                // "A-01", stock_num 5 and is_delete_stock 1 give "A-01\n(5)(删)". The target
                // position gets no markers here.
                viewHolder.fromPositionText.setText(goodItem.from_position_no + "\n(" + goodItem.stock_num + ")" + "(删)");
            } else {
                viewHolder.fromPositionText.setText(goodItem.from_position_no + "\n(" + goodItem.stock_num + ")");
            }
            viewHolder.toPositionText.setText(goodItem.to_position_no);
        }
    }

    @Override
    public AllocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attach false gives the row the RecyclerView's layout params
        // without adding it to the parent; RecyclerView adds it itself.
        return new AllocationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_allocation2, viewGroup, false));
    }

    /**
     * Returns true even with no listener set, which consumes the long press so no click follows
     * it.
     */
    private boolean handleLongClick(int position, View v) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemClick(position);
        }
        return true;
    }

    /**
     * Does nothing when no click listener is set or the field is blank after trimming.
     */
    private void handleItemClick(AllocationViewHolder viewHolder, int position, View v) {
        if (onItemClickListener != null) {
            EditText quantityEdit = viewHolder.quantityEdit;

            //EditText为空则什么操作都不进行
            if (StringUtils.isEmpty(quantityEdit.getText().toString().trim())) {
                return;
            }

            // If the field had focus, clearing it runs handleFocusChange first, which may report
            // this row before this method does.
            quantityEdit.clearFocus();

            Goods goodItem = goods.get(position);
            // Only whole numbers pass Integer.parseInt. For "2.5" or "abc" the exception is
            // caught, cur_box_no keeps its value and the listener is not called.
            try {
                goodItem.cur_box_no = Integer.parseInt(quantityEdit.getText().toString().trim());
                onItemClickListener.onItemClick(position);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Follows the same steps as handleItemClick for the keyboard action key. It returns true in
     * every case, so the action always counts as handled.
     */
    private boolean handleEditorAction(AllocationViewHolder viewHolder, int position, TextView textView, int actionId, KeyEvent event) {
        if (onItemClickListener != null) {
            EditText quantityEdit = viewHolder.quantityEdit;

            //EditText为空则什么操作都不进行
            if (StringUtils.isEmpty(quantityEdit.getText().toString().trim())) {
                return true;
            }

            quantityEdit.clearFocus();

            Goods goodItem = goods.get(position);
            try {
                goodItem.cur_box_no = Integer.parseInt(quantityEdit.getText().toString().trim());
                onItemClickListener.onItemClick(position);
            } catch (Exception e) {
            }
        }
        return true;
    }


    /**
     * On focus loss, the value is reported only when it differs from lastQuantity or from the row's
     * cur_box_no. lastQuantity is
     * updated before the integer parse, so "2.5" is remembered but never reported.
     */
    private void handleFocusChange(AllocationViewHolder viewHolder, int position, View v, boolean hasFocus) {
        if (!hasFocus) {

            EditText quantityEdit = viewHolder.quantityEdit;

            //EditText为空则什么操作都不进行
            if (StringUtils.isEmpty(quantityEdit.getText().toString().trim())) {
                return;
            }

            try {
                float quantity = Float.parseFloat(quantityEdit.getText().toString().trim());
                // For example, with lastQuantity 1, a row whose cur_box_no is 3 and "3" typed, 1
                // != 3, so the row is reported. Leaving another row with cur_box_no 3 and "3"
                // typed then reports nothing, because both sides equal 3. The size check stops
                // goods.get from running past the end of the list.
                if (lastQuantity != quantity || (position < goods.size() && goods.get(position).cur_box_no != quantity)) {
                    lastQuantity = Float.parseFloat(quantityEdit.getText().toString().trim());

                    // With an empty list, only refresh the view and skip goods.get(position).
                    if (goods.size() == 0) {
                        notifyDataSetChanged();
                        return;
                    }

                    Goods goodItem = goods.get(position);
                    goodItem.cur_box_no = Integer.parseInt(quantityEdit.getText().toString().trim());
                    onItemClickListener.onItemClick(position);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes the item from the shared list and rebinds every row, which also refreshes the
     * positions captured by each row's listeners.
     */
    public void removeItem(int position) {
        goods.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view; the highlight appears only once rows are rebound, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    public void setOnItemClickListener(AllocationAdapter2.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(AllocationAdapter2.OnItemClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Looks up the row's views once, so binding does not repeat findViewById.
     */
    static class AllocationViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView specText;
        TextView fromPositionText;
        TextView toPositionText;
        EditText quantityEdit;
        TextView batchText;
        TextView expireText;
        TextView remarkText;
        LinearLayout goodLayout;

        public AllocationViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.goods_name);
            specText = (TextView) view.findViewById(R.id.spec_no);
            fromPositionText = (TextView) view.findViewById(R.id.from_position_no);
            toPositionText = (TextView) view.findViewById(R.id.to_position_no);
            quantityEdit = (EditText) view.findViewById(R.id.transfer_out_num);
            batchText = (TextView) view.findViewById(R.id.batch_no);
            expireText = (TextView) view.findViewById(R.id.expire_date);
            remarkText = (TextView) view.findViewById(R.id.remark);
            goodLayout = (LinearLayout) view.findViewById(R.id.good_ll);

            //RecyclerView要自行设置事件点击事件
            view.setOnLongClickListener((v) -> {
                // Returning false leaves the long press unconsumed. onBindViewHolder replaces this
                // listener anyway, since a view keeps only one long-click listener.
                return false;
            });

        }
    }
}
