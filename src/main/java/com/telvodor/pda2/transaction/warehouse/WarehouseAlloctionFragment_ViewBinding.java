/*
 * Connects the warehouse transfer fragment to its layout by finding ten views in the inflated
 * source and storing them in the fragment's fields when constructed. The views are the mode and
 * warehouse spinners, the warehouse label, position input, search button, goods list with its
 * empty view, warehouse change button, summary text and submit control. unbind nulls the same
 * fields again and can run only once.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.AutoLogText;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class WarehouseAlloctionFragment_ViewBinding implements Unbinder {
    /**
     * Set on construction and cleared by the first unbind; a null value means the fields have
     * already been released.
     */
    private WarehouseAlloctionFragment target;


    /**
     * Every lookup throws if its id is missing from source or has another view type. Each id here
     * must therefore exist in the fragment's layout with the type shown, or construction fails.
     */
    public WarehouseAlloctionFragment_ViewBinding(WarehouseAlloctionFragment target, View source) {
        this.target = target;

        // The quoted field name only appears in the error message when the lookup fails.
        target.mAllocationType = Utils.findRequiredViewAsType(source, R.id.alloction_type, "field 'mAllocationType'", Spinner.class);
        target.mWarehouseText = Utils.findRequiredViewAsType(source, R.id.warehouse_text, "field 'mWarehouseText'", TextView.class);
        target.mWarehouse = Utils.findRequiredViewAsType(source, R.id.warehouse, "field 'mWarehouse'", Spinner.class);
        target.mPosition = Utils.findRequiredViewAsType(source, R.id.position, "field 'mPosition'", ClearEditView.class);
        target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'mSearchBtn'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.warehouseChange = Utils.findRequiredViewAsType(source, R.id.warehouse_change, "field 'warehouseChange'", Button.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
        target.mSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummary'", TextView.class);
        target.mSureSubmit = Utils.findRequiredViewAsType(source, R.id.tv_sure_refund_goods, "field 'mSureSubmit'", AutoLogText.class);
    }

    @Override
    public void unbind() {
        WarehouseAlloctionFragment target = this.target;
        // A repeated unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields means any fragment code that runs after unbind and touches a view
        // will hit a NullPointerException.
        target.mAllocationType = null;
        target.mWarehouseText = null;
        target.mWarehouse = null;
        target.mPosition = null;
        target.mSearchBtn = null;
        target.mListView = null;
        target.warehouseChange = null;
        target.emptyView = null;
        target.mSummary = null;
        target.mSureSubmit = null;

    }
}
