/*
 * Butterknife binding for OtherStockinSubmitFragment: the constructor looks up each of the
 * seventeen bound views in source by its id and stores it in the matching fragment field, and
 * unbind clears them again. Utils.findRequiredViewAsType throws when a view is missing or has
 * another type, naming the field in its message, so layout ids and field types must stay in step
 * with the fragment's @BindView annotations.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class OtherStockinSubmitFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private OtherStockinSubmitFragment target;

    /**
     * Must run after the layout holding all these ids is inflated, since a missing id fails here
     * at bind time rather than at first use of the field.
     */
    public OtherStockinSubmitFragment_ViewBinding(OtherStockinSubmitFragment target, View source) {
        this.target = target;

        target.mOtherCostEdit = Utils.findRequiredViewAsType(source, R.id.other_cost_edit, "field 'mOtherCostEdit'", EditText.class);
        target.mPostIdEdit = Utils.findRequiredViewAsType(source, R.id.post_id_edit, "field 'mPostIdEdit'", EditText.class);
        target.mPostPayEdit = Utils.findRequiredViewAsType(source, R.id.post_pay_edit, "field 'mPostPayEdit'", EditText.class);
        target.mRemarkEdit = Utils.findRequiredViewAsType(source, R.id.remark_edit, "field 'mRemarkEdit'", EditText.class);
        target.actvLogistics = Utils.findRequiredViewAsType(source, R.id.actv_logistics, "field 'actvLogistics'", MyAutoCompleteTextView.class);
        target.mBatchPosition = Utils.findRequiredViewAsType(source, R.id.batch_postion, "field 'mBatchPosition'", EditText.class);
        target.mBatchModify = Utils.findRequiredViewAsType(source, R.id.batch_modify, "field 'mBatchModify'", TextView.class);
        target.mLineBatchModify = Utils.findRequiredViewAsType(source, R.id.line_batch_modify, "field 'mLineBatchModify'", LinearLayout.class);
        target.mBatchNo = Utils.findRequiredViewAsType(source, R.id.batch_no, "field 'mBatchNo'", EditText.class);
        target.mBatchSearch = Utils.findRequiredViewAsType(source, R.id.batch_search, "field 'mBatchSearch'", Button.class);
        target.mProductDate = Utils.findRequiredViewAsType(source, R.id.product_date, "field 'mProductDate'", TextView.class);
        target.mExpireDate = Utils.findRequiredViewAsType(source, R.id.expire_date, "field 'mExpireDate'", TextView.class);
        target.mValidDays = Utils.findRequiredViewAsType(source, R.id.valid_days, "field 'mValidDays'", EditText.class);
        target.mPositionSearch = Utils.findRequiredViewAsType(source, R.id.position_search, "field 'mPositionSearch'", Button.class);
        target.btSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'btSave'", Button.class);
        target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
        target.mSpStockinReason = Utils.findRequiredViewAsType(source, R.id.sp_stockin_reason, "field 'mSpStockinReason'", Spinner.class);
    }

    /**
     * A second call throws IllegalStateException. The target reference is cleared before the
     * fields, and every view field is set to null, so the fragment keeps no views once unbound.
     */
    public void unbind() {
        OtherStockinSubmitFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOtherCostEdit = null;
        target.mPostIdEdit = null;
        target.mPostPayEdit = null;
        target.mRemarkEdit = null;
        target.actvLogistics = null;
        target.mBatchPosition = null;
        target.mBatchModify = null;
        target.mLineBatchModify = null;
        target.mBatchNo = null;
        target.mBatchSearch = null;
        target.mProductDate = null;
        target.mExpireDate = null;
        target.mValidDays = null;
        target.mPositionSearch = null;
        target.btSave = null;
        target.btSubmit = null;
        target.mSpStockinReason = null;
    }
}
