/*
 * Connects the eight view fields of PurchaseInspectionFragment to the views found by id under the
 * given layout root, and disconnects them again. The constructor looks each id up as a required
 * view of the stated type, so a missing id or a wrong view type fails while binding rather than on
 * first use. unbind works once: it forgets the target first, then nulls each field, and a second
 * call throws IllegalStateException.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class PurchaseInspectionFragment_ViewBinding implements Unbinder {
    private PurchaseInspectionFragment target;

    public PurchaseInspectionFragment_ViewBinding(PurchaseInspectionFragment target, View source) {
        this.target = target;

        target.actvWarehouse = Utils.findRequiredViewAsType(source, R.id.actv_warehouse, "field 'actvWarehouse'", MyAutoCompleteTextView.class);
        target.etArrivalNo = Utils.findRequiredViewAsType(source, R.id.et_arrival_no, "field 'etArrivalNo'", EditText.class);
        target.actvLogistics = Utils.findRequiredViewAsType(source, R.id.actv_logistics, "field 'actvLogistics'", MyAutoCompleteTextView.class);
        target.etLogisticsNo = Utils.findRequiredViewAsType(source, R.id.et_logistic_no, "field 'etLogisticsNo'", EditText.class);
        target.etPostFee = Utils.findRequiredViewAsType(source, R.id.et_post_fee, "field 'etPostFee'", EditText.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
        target.btStart = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'btStart'", Button.class);
        target.actvProvider = Utils.findRequiredViewAsType(source, R.id.actv_provider, "field 'actvProvider'", MyAutoCompleteTextView.class);
    }

    public void unbind() {
        PurchaseInspectionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping the view references lets the views be freed even while the fragment object
        // itself lives on.
        target.actvWarehouse = null;
        target.etArrivalNo = null;
        target.actvLogistics = null;
        target.etLogisticsNo = null;
        target.etPostFee = null;
        target.etRemark = null;
        target.btStart = null;
        target.actvProvider = null;
    }
}
