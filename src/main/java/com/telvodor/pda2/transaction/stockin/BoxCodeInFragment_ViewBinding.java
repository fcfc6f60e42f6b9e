/*
 * Binds BoxCodeInFragment's view fields to views found in a root view and releases them again, in
 * the ButterKnife binder style.
 */
package com.telvodor.pda2.transaction.stockin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class BoxCodeInFragment_ViewBinding implements Unbinder {
    private BoxCodeInFragment target;

    /**
     * Each field is looked up by id in the given root. Utils.findRequiredViewAsType throws if the
     * id is missing or the view has another type, so the layout must contain all eight views.
     */
    public BoxCodeInFragment_ViewBinding(BoxCodeInFragment target, View view) {
        this.target = target;
        target.spBoxinTaskNo = Utils.findRequiredViewAsType(view, R.id.sp_boxin_no, "field 'spBoxinTaskNo'", Spinner.class);
        target.actvWarehouse = Utils.findRequiredViewAsType(view, R.id.actv_warehouse, "field 'actvWarehouse'", MyAutoCompleteTextView.class);
        target.actvLogistics = Utils.findRequiredViewAsType(view, R.id.actv_logistics, "field 'actvLogistics'", MyAutoCompleteTextView.class);
        target.etLogisticsNo = Utils.findRequiredViewAsType(view, R.id.et_logistic_no, "field 'etLogisticsNo'", EditText.class);
        target.etPostFree = Utils.findRequiredViewAsType(view, R.id.et_post_fee, "field 'etPostFree'", EditText.class);
        target.etOtherFree = Utils.findRequiredViewAsType(view, R.id.et_other_fee, "field 'etOtherFree'", EditText.class);
        target.etRemark = Utils.findRequiredViewAsType(view, R.id.et_remark, "field 'etRemark'", EditText.class);
        target.butStart = Utils.findRequiredViewAsType(view, R.id.start, "field 'butStart'", Button.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local variable first so that the instance field can be cleared
        // before the views are dropped.
        BoxCodeInFragment target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // After this, the fragment's view fields are null, and any use of them must wait for a
            // new binding.
            this.target = null;
            target.spBoxinTaskNo = null;
            target.actvWarehouse = null;
            target.actvLogistics = null;
            target.etLogisticsNo = null;
            target.etPostFree = null;
            target.etOtherFree = null;
            target.etRemark = null;
            target.butStart = null;
        }
    }
}
