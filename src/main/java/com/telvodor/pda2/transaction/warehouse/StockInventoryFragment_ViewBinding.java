/*
 * Butter Knife view binding for StockInventoryFragment: fills its four view fields from the layout
 * by id and sets them back to null on unbind. Each lookup is required and throws with the field
 * name if the view is absent or of another type.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class StockInventoryFragment_ViewBinding implements Unbinder {
    private StockInventoryFragment target;

    public StockInventoryFragment_ViewBinding(StockInventoryFragment target, View source) {
        this.target = target;

        target.btnChoice = Utils.findRequiredViewAsType(source, R.id.btn_stock_inventory_warehouse, "field 'btnChoice'", Button.class);
        target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btn_stock_inventory_query, "field 'btnQuery'", Button.class);
        target.cet = Utils.findRequiredViewAsType(source, R.id.cet_stock_inventory_barcode, "field 'cet'", ClearEditView.class);
        target.tvWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_stock_inventory_warehouse, "field 'tvWarehouse'", TextView.class);
    }

    @Override
    public void unbind() {
        StockInventoryFragment target = this.target;
        // Guards against unbinding twice; target is cleared before the fields, so a second call
        // sees null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnChoice = null;
        target.btnQuery = null;
        target.cet = null;
        target.tvWarehouse = null;
    }
}
