/*
 * Looks up each of the inspection return page's seven bound views by id in the inflated layout and
 * stores them in its fields, and unbind releases them again. findRequiredViewAsType fails with an
 * exception naming the field when an id is missing or has the wrong view type.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class InspectionReturnFragment_ViewBinding implements Unbinder {
    private InspectionReturnFragment target;

    public InspectionReturnFragment_ViewBinding(InspectionReturnFragment target, View source) {
        this.target = target;

        target.actvWarehouse = Utils.findRequiredViewAsType(source, R.id.actv_warehouse, "field 'actvWarehouse'", MyAutoCompleteTextView.class);
        target.etInspectionNo = Utils.findRequiredViewAsType(source, R.id.et_inspection_no, "field 'etInspectionNo'", EditText.class);
        target.btInspection = Utils.findRequiredViewAsType(source, R.id.btn_inspection, "field 'btInspection'", Button.class);
        target.etOriginalNo = Utils.findRequiredViewAsType(source, R.id.et_original_no, "field 'etOriginalNo'", EditText.class);
        target.etReturnNo = Utils.findRequiredViewAsType(source, R.id.et_return_no, "field 'etReturnNo'", EditText.class);
        target.btStart = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'btStart'", Button.class);
        target.actvProvider = Utils.findRequiredViewAsType(source, R.id.actv_provider, "field 'actvProvider'", MyAutoCompleteTextView.class);
    }

    @Override
    public void unbind() {
        InspectionReturnFragment target = this.target;
        // A second unbind throws; the target reference is dropped before the fields are cleared so
        // the binding keeps no hold on the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actvWarehouse = null;
        target.etInspectionNo = null;
        target.btInspection = null;
        target.etOriginalNo = null;
        target.etReturnNo = null;
        target.btStart = null;
        target.actvProvider = null;
    }
}
