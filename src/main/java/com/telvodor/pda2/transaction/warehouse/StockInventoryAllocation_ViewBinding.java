/*
 * Connects the fifteen view fields of StockInventoryAllocation to the views found by id under the
 * given layout root, and disconnects them again. Each id is looked up as a required view of the
 * stated type, so a missing id or wrong type fails while binding rather than on first use. The
 * views of both flows, counting and transfer, are required, so the layout must hold all of them
 * even though the fragment later hides those it does not use. unbind works once: it forgets the
 * target first, then nulls every field, and a second call throws IllegalStateException.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class StockInventoryAllocation_ViewBinding implements Unbinder {
    private StockInventoryAllocation target;

    public StockInventoryAllocation_ViewBinding(StockInventoryAllocation target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_stock_inventory_allocation_title, "field 'tvTitle'", TextView.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv_stock_inventory_allocation, "field 'lv'", ListView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_stock_inventory_allocation_total, "field 'tvTotal'", TextView.class);
        target.btnAllocation = Utils.findRequiredViewAsType(source, R.id.btn_stock_inventory_allocation, "field 'btnAllocation'", Button.class);
        target.btnCancle = Utils.findRequiredViewAsType(source, R.id.btn_stock_inventory_allocation_cancle, "field 'btnCancle'", Button.class);
        target.toWarehouseNo = Utils.findRequiredViewAsType(source, R.id.to_warehouse_no, "field 'toWarehouseNo'", LinearLayout.class);
        target.warehouseSelect = Utils.findRequiredViewAsType(source, R.id.warehouse_select, "field 'warehouseSelect'", Spinner.class);
        target.positionInfo = Utils.findRequiredViewAsType(source, R.id.line_position_info, "field 'positionInfo'", LinearLayout.class);
        // Ids and field names do not line up one to one: id warehouses binds to field warehouse,
        // while id warehouse_select binds to warehouseSelect.
        target.warehouse = Utils.findRequiredViewAsType(source, R.id.warehouses, "field 'warehouse'", Spinner.class);
        target.positionNow = Utils.findRequiredViewAsType(source, R.id.postion_now, "field 'positionNow'", ClearEditView.class);
        target.searchPos = Utils.findRequiredViewAsType(source, R.id.search_pos, "field 'searchPos'", Button.class);
        target.submitInfo = Utils.findRequiredViewAsType(source, R.id.submit_info, "field 'submitInfo'", Button.class);
        target.toPositionNo1 = Utils.findRequiredViewAsType(source, R.id.to_position_no1, "field 'toPositionNo1'", LinearLayout.class);
        target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", ClearEditView.class);
        target.positionSelect1 = Utils.findRequiredViewAsType(source, R.id.position_select1, "field 'positionSelect1'", Button.class);
    }

    public void unbind() {
        StockInventoryAllocation target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later call hits the check above and throws.
        this.target = null;

        // Nulling the view references lets the views be freed while the fragment object itself may
        // live on.
        target.tvTitle = null;
        target.lv = null;
        target.tvTotal = null;
        target.btnAllocation = null;
        target.btnCancle = null;
        target.toWarehouseNo = null;
        target.warehouseSelect = null;
        target.positionInfo = null;
        target.warehouse = null;
        target.positionNow = null;
        target.searchPos = null;
        target.submitInfo = null;
        target.toPositionNo1 = null;
        target.position = null;
        target.positionSelect1 = null;
    }
}
