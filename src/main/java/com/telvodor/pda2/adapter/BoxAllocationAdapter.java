/*
 * Lists Goods lines for box allocation and lets the user type a quantity into each row's
 * transfer_out_num field. Three handlers set up in bindViewHolder read that field: a row tap, an
 * editor action and loss of focus. Each one parses the text as an int into the row's cur_box_no
 * and then passes the row position to the OnItemClickListener. The editable flag, selectedIndex
 * and the listener are set from outside and read only at bind time, so a change shows after the
 * rows are bound again.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.text.StringUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public class BoxAllocationAdapter extends BaseViewHolderAdapter<Goods> {

    private int selectedIndex = -1;

    /**
     * Shared by all rows. Losing focus fires the listener only when the parsed value differs from
     * the last one seen or from the row's cur_box_no. Example: entering "3" fires and stores 3, and
     * a later blur on a row whose cur_box_no is already 3 does nothing.
     */
    private float lastQuantity = 1;

    public BoxAllocationAdapter(List<Goods> items) {
        super(items);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView) {
        return new BoxAllocationHolder(itemView);
    }

    /**
     * Handles a tap on the row and does nothing when there is no listener or the quantity is
     * empty. If the field had focus, clearFocus runs onQuantityFocusChange first, which may
     * already store the value and notify, so one tap can reach the listener twice. A text that is
     * not a whole number, such as "2.5", makes parseInt throw. The catch ignores that, and
     * anything the listener throws, and cur_box_no keeps its old value.
     */
    private void onRowClick(BaseViewHolder baseHolder, int position, View view) {
        if (null != itemClickListener) {
            BoxAllocationHolder holder = (BoxAllocationHolder) baseHolder;
            TextView textView = holder.transferOutNumView;

            if (StringUtils.isEmpty(textView.getText().toString().trim())) {
                return;
            }

            textView.clearFocus();

            Goods goods = items.get(position);//获取用户输入的待装箱数量，赋值给goods
            try {
                goods.cur_box_no = Integer.parseInt(textView.getText().toString().trim());
                itemClickListener.onItemClick(position);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Runs when the keyboard action key is pressed in the quantity field and does the same
     * store-and-notify as onRowClick. It does not inspect actionId or event, and it returns true
     * on every path, even with no listener, so the action is always consumed.
     */
    private boolean onEditorAction(BaseViewHolder baseHolder, int position, TextView view, int actionId, KeyEvent event) {
        if (null != itemClickListener) {
            BoxAllocationHolder holder = (BoxAllocationHolder) baseHolder;
            TextView textView = holder.transferOutNumView;

            if (StringUtils.isEmpty(textView.getText().toString().trim())) {
                return true;
            }

            textView.clearFocus();

            Goods goods = items.get(position);//获取用户输入的待装箱数量，赋值给goods

            try {
                goods.cur_box_no = Integer.parseInt(textView.getText().toString().trim());//转化为int
                itemClickListener.onItemClick(position);
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Only loss of focus counts. The text is parsed twice: as a float to decide whether anything
     * changed, then as an int to store it. Example: "2.5" passes the float test and becomes
     * lastQuantity, but parseInt throws, so cur_box_no is not changed and the listener is not
     * called. This handler has no listener check, so with no listener set the call throws inside
     * the try, the catch absorbs it, and cur_box_no keeps the new value.
     */
    private void onQuantityFocusChange(BaseViewHolder baseHolder, int position, View view, boolean hasFocus) {
        if (!hasFocus) {
            BoxAllocationHolder holder = (BoxAllocationHolder) baseHolder;
            TextView textView = holder.transferOutNumView;

            if (StringUtils.isEmpty(textView.getText().toString().trim())) {
                return;
            }

            float quantity;
            try {
                quantity = Float.parseFloat(textView.getText().toString().trim());
            } catch (NumberFormatException ex) {
                return;
            }

            // position was captured when the row was bound, so the size check stops the cur_box_no
            // test from indexing past a list that has shrunk since then. The int cur_box_no is
            // compared as a float.
            if (lastQuantity != quantity || (position < items.size() && items.get(position).cur_box_no != quantity)) {
                lastQuantity = quantity;
                // An empty list means the row is stale, so the list is redrawn instead of read.
                if (items.size() == 0) {
                    notifyDataSetChanged();
                    return;
                }
                Goods goods = items.get(position);//获取用户输入的待装箱数量，赋值给goods
                try {
                    goods.cur_box_no = Integer.parseInt(textView.getText().toString().trim());
                    itemClickListener.onItemClick(position);
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * The listeners are replaced on every bind so that a reused view reports the position it shows
     * now rather than an earlier one.
     */
    @Override
    public void bindViewHolder(BaseViewHolder baseHolder, int position) {

        BoxAllocationHolder holder = (BoxAllocationHolder) baseHolder;
        holder.transferOutNumView.setEnabled(editable);

        holder.itemView.setOnClickListener(view -> {
            onRowClick(baseHolder, position, view);
        });

        // A row without a to_position_no cannot take focus, so its quantity never fires the
        // focus-change handler; taps on the row still go through onRowClick.
        if (StringUtils.isEmpty(items.get(position).to_position_no)) {
            holder.transferOutNumView.setFocusable(false);
        } else {
            holder.transferOutNumView.setFocusable(true);
            holder.transferOutNumView.setFocusableInTouchMode(true);
        }

        holder.transferOutNumView.setOnEditorActionListener((view, actionId, event) -> {
            return onEditorAction(baseHolder, position, view, actionId, event);
        });

        holder.transferOutNumView.setOnFocusChangeListener((view, hasFocus) -> {
            onQuantityFocusChange(baseHolder, position, view, hasFocus);
        });

        //改变当前选中项颜色
        if (position == selectedIndex) {
            // Both branches set a background, so a reused view never keeps the color of the row it
            // showed before.
            holder.container.setBackgroundColor(Color.parseColor("#00AADD"));
        } else {
            //绑定存在待合上货位的箱
            if (items.get(position).to_position_no == null || items.get(position).to_position_no.equals("")) {
                holder.container.setBackgroundDrawable(null);
            } else {
                holder.container.setBackgroundColor(Color.parseColor("#00AADD"));
            }
        }
    }

    /**
     * Looks up the row's views once, when the holder is created. The long-click listener returns
     * false, so a long press is not consumed.
     */
    private class BoxAllocationHolder extends BaseViewHolder {

        public TextView nameView;
        public TextView specView;
        public TextView fromPositionView;
        public TextView toPositionView;
        public TextView transferOutNumView;
        public TextView batchView;
        public TextView expireView;
        public TextView remarkView;
        public LinearLayout container;

        public BoxAllocationHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.goods_name);
            specView = (TextView) itemView.findViewById(R.id.spec_no);
            fromPositionView = (TextView) itemView.findViewById(R.id.from_position_no);
            toPositionView = (TextView) itemView.findViewById(R.id.to_position_no);
            transferOutNumView = (TextView) itemView.findViewById(R.id.transfer_out_num);
            batchView = (TextView) itemView.findViewById(R.id.batch_no);
            expireView = (TextView) itemView.findViewById(R.id.expire_date);
            remarkView = (TextView) itemView.findViewById(R.id.remark);
            container = (LinearLayout) itemView.findViewById(R.id.good_ll);
            itemView.setOnLongClickListener(view -> false);
        }

        /**
         * Fills the row from one Goods. The quantity field starts from transfer_out_num, but edits
         * are written to cur_box_no, so binding again shows transfer_out_num again.
         */
        @Override
        public void bind(Goods goods) {

            nameView.setText(goods.goods_name);
            specView.setText(goods.spec_no);
            transferOutNumView.setText(String.valueOf(goods.transfer_out_num));

            if (StringUtils.isEmpty(goods.batch_no)) {
                batchView.setVisibility(View.GONE);
            } else {
                batchView.setVisibility(View.VISIBLE);
                batchView.setText(goods.batch_no);
            }

            if (StringUtils.isEmpty(goods.expire_date)) {
                expireView.setVisibility(View.GONE);
            } else {
                expireView.setVisibility(View.VISIBLE);
                expireView.setText(goods.expire_date);
            }


            if (StringUtils.isEmpty(goods.remark)) {
                this.remarkView.setText("备注信息:无");
            } else {
                this.remarkView.setText(goods.remark);
            }
            // There are two layouts for the positions. With a stock_num, the from position carries
            // the count in brackets: from_position_no "A1", stock_num "5" and is_delete_stock 1
            // give "A1(5)(删)". Without it, the to position carries the is_set_default and
            // is_exchange_default flags, and the from position carries only the "(删)" mark.
            if (!StringUtils.isEmpty(goods.stock_num)) {
                boolean isDelete = (goods.is_delete_stock == 1);
                if (isDelete) {
                    this.fromPositionView.setText(goods.from_position_no + "(" + goods.stock_num + ")(删)");
                } else {
                    this.fromPositionView.setText(goods.from_position_no + "(" + goods.stock_num + ")");
                }
                this.toPositionView.setText(goods.to_position_no);

            } else {
                boolean isDelete = (goods.is_delete_stock == 1);
                boolean isSetDefalt = (goods.is_set_default == 1);
                boolean isExchangeDefalt = (goods.is_exchange_default == 1);
                // A null to_position_no becomes empty so that a flag suffix is not appended to the
                // text "null".
                String input_goods_to_position_no = goods.to_position_no == null ? "" : goods.to_position_no;

                if (isSetDefalt && isExchangeDefalt) {
                    input_goods_to_position_no = input_goods_to_position_no + "(默,互)";
                } else if (isSetDefalt) {
                    input_goods_to_position_no = input_goods_to_position_no + "（默)";
                } else if (isExchangeDefalt) {
                    input_goods_to_position_no = input_goods_to_position_no + "(互)";
                }

                this.toPositionView.setText(input_goods_to_position_no);

                if (isDelete) {
                    this.fromPositionView.setText(goods.from_position_no + "(删)");
                } else {
                    this.fromPositionView.setText(goods.from_position_no);
                }
            }
        }

    }

    /**
     * False by default, so the quantity fields stay disabled until setEditable is called and the
     * rows are bound again.
     */
    private boolean editable = false;

    /**
     * Only stores the index. The start value -1 matches no row, and the highlight moves on the
     * next bind.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_box_allocation;
    }

    /**
     * Null by default, in which case the tap and editor-action handlers do nothing.
     */
    private OnItemClickListener itemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
