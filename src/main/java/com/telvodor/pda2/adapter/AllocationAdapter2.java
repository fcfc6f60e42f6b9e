/*
 * Binds a list of Goods transfer lines into rows that show source and target positions, batch,
 * expiry, remark and an editable quantity field. Three paths write the typed quantity into the
 * row's cur_box_no and report the row's position to itemClickListener: tapping the row, an editor
 * action on the field, and the field losing focus. The first two call clearFocus before they
 * parse, so the focus-loss path can commit first. A row is highlighted when it is the
 * selectedIndex row or when its target position is already filled in.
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

public class AllocationAdapter2 extends BaseViewHolderAdapter<Goods> {

    /**
     * -1 means no row is selected. The row whose position equals this value gets the highlight
     * colour in bindViewHolder.
     */
    private int selectedIndex = -1;
    /**
     * The quantity last committed on focus loss, shared by all rows. Only a value that differs from
     * it or from the row's cur_box_no triggers a callback.
     */
    private float lastQuantity = 1;
    /**
     * Row taps and editor actions do nothing while this is null. Otherwise it receives the
     * position after that row's cur_box_no has been written.
     */
    private AllocationAdapter2.OnItemClickListener itemClickListener = null;
    /**
     * Read in bindViewHolder, where false makes each bound quantity field non-focusable. Binding
     * only ever calls setFocusable(false), so turning this back to true does not restore a field
     * that was already bound that way.
     */
    private boolean focusable = true;

    public AllocationAdapter2(List<Goods> items) {
        super(items);
    }

    @Override
    public BaseViewHolderAdapter<Goods>.BaseViewHolder createViewHolder(View view) {
        return new AllocationHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolderAdapter<Goods>.BaseViewHolder holder, int position) {
        // Listeners are set again on every bind so each lambda captures the current position.
        // Without this, a recycled holder would keep reporting the position it was first bound to.
        holder.itemView.setOnClickListener(v -> onRowClick(holder, position, v));
        AllocationHolder allocationHolder = (AllocationHolder) holder;

        allocationHolder.transferOutNumText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(holder, position, v, actionId, event));

        allocationHolder.transferOutNumText.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(holder, position, v, hasFocus));

        if (!focusable)
            allocationHolder.transferOutNumText.setFocusable(false);

        // Both branches use the same highlight, either for the selected row or for a Goods with a
        // non-empty to_position_no. The final branch clears the background so a recycled view does
        // not keep an earlier row's colour.
        if (position == selectedIndex) {
            allocationHolder.goodsLayout.setBackgroundColor(Color.parseColor("#00AADD"));
        } else if (items.get(position).to_position_no != null && !items.get(position).to_position_no.equals("")) {
            allocationHolder.goodsLayout.setBackgroundColor(Color.parseColor("#00AADD"));
        } else {
            allocationHolder.goodsLayout.setBackgroundDrawable(null);
        }
    }

    /**
     * If the text is empty or not an integer, cur_box_no is left unchanged and there is no
     * callback. clearFocus runs onFocusChange first if the field had focus. That can already
     * report this position when the value differs from lastQuantity or the row's cur_box_no.
     */
    private void onRowClick(BaseViewHolderAdapter.BaseViewHolder holder, int position, View view) {
        if (itemClickListener != null) {
            TextView transferOutNumText = ((AllocationHolder) holder).transferOutNumText;
            if (StringUtils.isEmpty(transferOutNumText.getText().toString().trim())) {
                return;
            }
            transferOutNumText.clearFocus();
            Goods goods = items.get(position);
            try {
                goods.cur_box_no = Integer.parseInt(transferOutNumText.getText().toString().trim());
                itemClickListener.onItemClick(position);
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Commits the same way as onRowClick, but returns true on every path. The action is therefore
     * reported as consumed even when the text is empty, is not an integer, or no listener is set.
     */
    private boolean onEditorAction(BaseViewHolderAdapter.BaseViewHolder holder, int position, TextView v, int actionId, KeyEvent event) {
        if (itemClickListener != null) {
            TextView transferOutNumText = ((AllocationHolder) holder).transferOutNumText;
            if (StringUtils.isEmpty(transferOutNumText.getText().toString().trim())) {
                return true;
            }
            // Clearing focus here can run onFocusChange first, which may already commit and report
            // this row. The parse below then writes the value again and reports again.
            transferOutNumText.clearFocus();
            Goods goods = items.get(position);
            try {
                goods.cur_box_no = Integer.parseInt(transferOutNumText.getText().toString().trim());
                itemClickListener.onItemClick(position);
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    /**
     * Compares as a float but stores as an int. Example: lastQuantity 1 and text "5" set
     * lastQuantity and cur_box_no to 5 and fire the callback; entering "5" again in that row fires
     * nothing, while "5" in another row is still taken.
     * Text "2.5" updates lastQuantity, but parseInt then fails, so there is no callback.
     */
    private void onFocusChange(BaseViewHolderAdapter.BaseViewHolder holder, int position, View v, boolean hasFocus) {
        // Only losing focus commits anything; gaining focus is ignored.
        if (!hasFocus) {
            TextView transferOutNumText = ((AllocationHolder) holder).transferOutNumText;
            if (StringUtils.isEmpty(transferOutNumText.getText().toString().trim())) {
                return;
            }
            try {
                // Float parsing lets decimal text reach the comparison. Text that is not a number
                // throws, and the catch ends the method with nothing changed.
                float quantity = Float.parseFloat(transferOutNumText.getText().toString().trim());
                // The size check stops the comparison from indexing past the list. For a position
                // beyond the list, only a change from lastQuantity counts.
                if (lastQuantity != quantity || (position < items.size() && items.get(position).cur_box_no != quantity)) {
                    lastQuantity = Float.parseFloat(transferOutNumText.getText().toString().trim());
                    // With an empty list there is no row to write to, so the adapter only requests
                    // a redraw.
                    if (items.size() == 0) {
                        notifyDataSetChanged();
                        return;
                    }
                    items.get(position).cur_box_no = Integer.parseInt(transferOutNumText.getText().toString().trim());
                    itemClickListener.onItemClick(position);
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Affects only rows bound after the call; fields already on screen keep their current
     * focusability.
     */
    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_allocation;
    }

    /**
     * Looks up the row's views once per inflated item. bind fills them from a Goods, while
     * listeners and the background are set separately in bindViewHolder.
     */
    private class AllocationHolder extends BaseViewHolderAdapter<Goods>.BaseViewHolder {
        TextView goodsNameText;
        TextView specNoText;
        TextView fromPositionText;
        TextView toPositionText;
        TextView transferOutNumText;
        TextView batchNoText;
        TextView expireDateText;
        TextView remarkText;
        LinearLayout goodsLayout;

        AllocationHolder(View itemView) {
            super(itemView);
            goodsNameText = itemView.findViewById(R.id.goods_name);
            specNoText = itemView.findViewById(R.id.spec_no);
            fromPositionText = itemView.findViewById(R.id.from_position_no);
            toPositionText = itemView.findViewById(R.id.to_position_no);
            transferOutNumText = itemView.findViewById(R.id.transfer_out_num);
            batchNoText = itemView.findViewById(R.id.batch_no);
            expireDateText = itemView.findViewById(R.id.expire_date);
            remarkText = itemView.findViewById(R.id.remark);
            goodsLayout = itemView.findViewById(R.id.good_ll);
            // Returning false leaves the long press unconsumed.
            itemView.setOnLongClickListener(v -> false);
        }

        @Override
        public void bind(Goods goods) {
            goodsNameText.setText(goods.goods_name);
            specNoText.setText(goods.spec_no);
            // The field starts from transfer_out_num, but committed edits go into cur_box_no, not
            // back into transfer_out_num.
            transferOutNumText.setText(String.valueOf(goods.transfer_out_num));
            // Batch and expiry lines are hidden with GONE when empty and made VISIBLE again
            // otherwise. Both cases must be set because holders are reused across rows.
            if (StringUtils.isEmpty(goods.batch_no)) {
                batchNoText.setVisibility(View.GONE);
            } else {
                batchNoText.setVisibility(View.VISIBLE);
                batchNoText.setText(goods.batch_no);
            }
            if (StringUtils.isEmpty(goods.expire_date)) {
                expireDateText.setVisibility(View.GONE);
            } else {
                expireDateText.setVisibility(View.VISIBLE);
                expireDateText.setText(goods.expire_date);
            }
            // An empty remark shows a fixed placeholder instead of blank text.
            if (StringUtils.isEmpty(goods.remark)) {
                remarkText.setText("备注信息:无");
            } else {
                remarkText.setText(goods.remark);
            }

            // Chooses between two layouts. Without to_transfer_num, both position labels get
            // suffixes from the 0/1 flag fields. Otherwise the source label gets a line break and
            // stock_num in parentheses, and the target is shown unchanged.
            if (StringUtils.isEmpty(goods.to_transfer_num)) {
                boolean is_delete_stock = goods.is_delete_stock == 1; // 是否删除源库存数据
                boolean is_set_default = goods.is_set_default == 1;  // 设为默认货位
                boolean is_exchange_default = goods.is_exchange_default == 1; // 新旧默认货位替换

                // A null target becomes empty text so a suffix can still be appended to it.
                String to_position_no = goods.to_position_no == null ? "" : goods.to_position_no;
                // When both default flags are 1, one combined suffix replaces the two single ones.
                // For example, target "A1" with is_set_default 1 and is_exchange_default 1 shows
                // "A1" followed by the combined marker.
                if (is_set_default && is_exchange_default) {
                    to_position_no += "(默,互)";
                } else if (is_set_default) {
                    to_position_no += "（默)";
                } else if (is_exchange_default) {
                    to_position_no += "(互)";
                }
                toPositionText.setText(to_position_no);
                if (is_delete_stock) {
                    fromPositionText.setText(goods.from_position_no + "(删)");
                } else {
                    fromPositionText.setText(goods.from_position_no);
                }
            } else {
                boolean is_delete_stock = goods.is_delete_stock == 1; // 是否删除源库存数据
                if (is_delete_stock) {
                    fromPositionText.setText(goods.from_position_no + "\n(" + goods.stock_num + ")(删)");
                } else {
                    fromPositionText.setText(goods.from_position_no + "\n(" + goods.stock_num + ")");
                }
                toPositionText.setText(goods.to_position_no);
            }
        }
    }

    /**
     * Callback for a committed quantity. position is the list index of the Goods whose cur_box_no
     * was just set.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
