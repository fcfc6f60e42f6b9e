/*
 * Shows per-position stock records for a transfer or inventory flow, with the display chosen by
 * the mode and step given to the constructor. Each PositionStockViewHolder reads the adapter's
 * context, mode and step in bind and takes one of three branches. The branches are a transfer
 * view, an inventory-count view, and a short position and stock summary.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.PositionStock;

import app.util.DecimalMath;

import java.util.List;

public class PositionStockAdapter extends BaseViewHolderAdapter<PositionStock> {
    /**
     * Together with step, decides which bind branch runs. Neither changes after construction, so
     * every row takes the same branch.
     */
    private int mode;
    private int step;

    /**
     * Used to build the localized labels in bind.
     */
    private Context context;

    public PositionStockAdapter(Context context, List<PositionStock> data, int mode, int step) {
        super(data);
        this.mode = mode;
        this.step = step;

        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_stock_inventory;
    }

    @Override
    public BaseViewHolderAdapter<PositionStock>.BaseViewHolder createViewHolder(View itemView) {
        return new PositionStockViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(BaseViewHolderAdapter<PositionStock>.BaseViewHolder holder, int position) {

    }

    private class PositionStockViewHolder extends BaseViewHolderAdapter<PositionStock>.BaseViewHolder {
        TextView infoText;
        LinearLayout pdPanel;
        TextView stockNumText;
        TextView pdNumText;
        TextView allocationText;
        TextView adjustNumText;
        TextView adjustText;

        PositionStockViewHolder(View itemView) {
            super(itemView);

            infoText = (TextView) itemView.findViewById(R.id.tv_item_stock_inventory);

            TextView modeText = (TextView) itemView.findViewById(R.id.tv_stock_inventory_title);

            // Panel holding the stock, count and adjust fields; the two mode 1 branches show it
            // and the step 2, mode 0 branch hides it.
            pdPanel = (LinearLayout) itemView.findViewById(R.id.line_pd_view);

            stockNumText = (TextView) itemView.findViewById(R.id.stock_num);

            pdNumText = (TextView) itemView.findViewById(R.id.pd_num);

            allocationText = (TextView) itemView.findViewById(R.id.allocation);

            adjustNumText = (TextView) itemView.findViewById(R.id.tv_adjust_num);

            adjustText = (TextView) itemView.findViewById(R.id.tv_adjust);
        }

        /**
         * Combinations other than the three checked, such as step 1 with mode 0, match no branch
         * and leave the row's views as inflated or as last bound.
         */
        @Override
        public void bind(PositionStock stock) {
            // Step 1, mode 1 is the transfer view. The transferable amount comes from
            // DecimalMath.subtract over position_stock_num and reserve_num, and allocation_num is
            // the entered transfer count.
            if (step == 1 && mode == 1) {
                pdPanel.setVisibility(View.VISIBLE);

                infoText.setText(context.getString(R.string.warehouse_f_tag_warehouse_with_value, stock.warehouse_name) + "\n"
                        + context.getString(R.string.position_f_tag_position_with_value, stock.position_no));
                stockNumText.setText(context.getString(R.string.goods_f_tag_stock_with_value, stock.position_stock_num));
                allocationText.setText(context.getString(R.string.transfer_f_tag_transfer_num_colon));
                adjustText.setText(context.getString(R.string.transfer_f_tag_available_transfer_num_colon));
                adjustNumText.setText(DecimalMath.subtract(stock.position_stock_num, stock.reserve_num));
                pdNumText.setText(stock.allocation_num);
            }

            // The count fields are reused here: allocationText becomes the inventory-count label,
            // pdNumText shows pd_num instead of allocation_num, and the adjust line is removed.
            if (step == 2 && mode == 1) {
                pdPanel.setVisibility(View.VISIBLE);

                infoText.setText(context.getString(R.string.warehouse_f_tag_warehouse_with_value, stock.warehouse_name) + "\n"
                        + context.getString(R.string.position_f_tag_position_with_value, stock.position_no));
                stockNumText.setText(context.getString(R.string.goods_f_tag_stock_with_value, stock.position_stock_num));
                allocationText.setText(context.getString(R.string.goods_f_tag_inventory_num_colon));
                // These stay gone for the life of the row. That holds together only because step
                // and mode never change, since the step 1 branch never makes them visible again.
                adjustText.setVisibility(View.GONE);
                adjustNumText.setVisibility(View.GONE);
                pdNumText.setText(stock.pd_num);
            }

            // Puts position and stock into infoText alone, so the hidden panel's fields are left
            // unfilled.
            if (step == 2 && mode == 0) {
                pdPanel.setVisibility(View.GONE);

                infoText.setText(context.getString(R.string.position_f_tag_position_with_value, stock.position_no) + "\n"
                        + context.getString(R.string.goods_f_tag_stock_with_value, stock.position_stock_num));
            }
        }
    }
}
