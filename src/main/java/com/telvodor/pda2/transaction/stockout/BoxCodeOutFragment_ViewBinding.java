/*
 * Butterknife binding for BoxCodeOutFragment: the constructor finds each form view by ID and puts
 * it in the fragment's field, and unbind sets those fields back to null.
 */
package com.telvodor.pda2.transaction.stockout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class BoxCodeOutFragment_ViewBinding implements Unbinder {
    private BoxCodeOutFragment target;

    public BoxCodeOutFragment_ViewBinding(BoxCodeOutFragment target, View source) {
        this.target = target;

        // A missing ID or a view of another type makes the lookup throw, naming the field in the
        // message.
        target.actvLogistics = Utils.findRequiredViewAsType(source, R.id.actv_logistics, "field 'actvLogistics'", MyAutoCompleteTextView.class);
        target.mTasks = Utils.findRequiredViewAsType(source, R.id.sp_step_out, "field 'mTasks'", Spinner.class);
        target.actvWarehouse = Utils.findRequiredViewAsType(source, R.id.actv_warehouse, "field 'actvWarehouse'", MyAutoCompleteTextView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.sp_step_out_price, "field 'mPrice'", Spinner.class);
        target.mLogisticsNo = Utils.findRequiredViewAsType(source, R.id.logistics_no, "field 'mLogisticsNo'", EditText.class);
        target.mPostCost = Utils.findRequiredViewAsType(source, R.id.post_cost, "field 'mPostCost'", EditText.class);
        target.mRemarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'mRemarks'", EditText.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.btn_step_stockout_begin, "field 'mSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        // After the first unbind, target is null, so a repeat call throws here rather than nulling
        // fields twice.
        BoxCodeOutFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.actvLogistics = null;
        target.mTasks = null;
        target.actvWarehouse = null;
        target.mPrice = null;
        target.mLogisticsNo = null;
        target.mPostCost = null;
        target.mRemarks = null;
        target.mSubmit = null;
    }
}
