/*
 * Lists stock per warehouse, each row a single text view holding the warehouse name and its stock
 * count on two lines. The holder finds that text view once in its constructor. bind formats both
 * values through localized string resources using the stored Context, while bindViewHolder leaves
 * the holder untouched.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.WarehouseStock;

import java.util.List;

public class StockInventoryAdapter extends BaseViewHolderAdapter<WarehouseStock> {
    Context context;

    public StockInventoryAdapter(Context context, List<WarehouseStock> data) {
        super(data);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_stock_inventory;
    }

    @Override
    public BaseViewHolderAdapter<WarehouseStock>.BaseViewHolder createViewHolder(View itemView) {
        return new StockViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(BaseViewHolderAdapter<WarehouseStock>.BaseViewHolder holder, int position) {

    }

    private class StockViewHolder extends BaseViewHolderAdapter<WarehouseStock>.BaseViewHolder {
        TextView textView;

        StockViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_item_stock_inventory);
        }

        @Override
        public void bind(WarehouseStock warehouseStock) {
            // The two formatted strings are joined with a newline so the name and the count appear
            // on separate lines of the same view.
            textView.setText(context.getString(R.string.warehouse_f_tag_warehouse_with_value, warehouseStock.warehouse_name) + "\n"
                    + context.getString(R.string.goods_f_tag_stock_num_with_value, warehouseStock.warehouse_stock_num));
        }

    }
}
