/*
 * Butter Knife view binding for StockInventoryFragment2: the constructor copies each required view
 * from the inflated layout into the fragment's annotated fields, and unbind clears them.
 * Utils.findRequiredViewAsType throws an exception naming the field if a view is missing or has
 * another type.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StockInventoryFragment2_ViewBinding implements Unbinder {
    private StockInventoryFragment2 target;

    public StockInventoryFragment2_ViewBinding(StockInventoryFragment2 target, View source) {
        this.target = target;

        target.lvWarehouse = Utils.findRequiredViewAsType(source, R.id.lv_stock_inventory2, "field 'lvWarehouse'", ListView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_stock_inventory_total, "field 'tvTotal'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_stock_inventory_title, "field 'tvTitle'", TextView.class);
        target.btnAllocation = Utils.findRequiredViewAsType(source, R.id.btn_stock_inventory2_allocation, "field 'btnAllocation'", Button.class);
        target.btnInventory = Utils.findRequiredViewAsType(source, R.id.btn_stock_inventory2_inventory, "field 'btnInventory'", Button.class);
        target.line = Utils.findRequiredViewAsType(source, R.id.line_stock_inventory2, "field 'line'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StockInventoryFragment2 target = this.target;
        // A second unbind throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding views of a destroyed layout, and any
        // later use of them fails.
        target.lvWarehouse = null;
        target.tvTotal = null;
        target.tvTitle = null;
        target.btnAllocation = null;
        target.btnInventory = null;
        target.line = null;
    }
}
