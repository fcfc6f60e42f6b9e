/*
 * Attaches the refund confirmation page's view fields to the views in its inflated layout and
 * detaches them again. The constructor looks up each view by id and assigns it, typed, to the
 * page's field. unbind clears the same fields.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.AutoLogButton;
import com.telvodor.pda2.ui.widget.AutoLogText;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class RefundOrderConfirmationFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this null value is how a repeated unbind is detected.
     */
    private RefundOrderConfirmationFragment target;

    public RefundOrderConfirmationFragment_ViewBinding(RefundOrderConfirmationFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the layout lacks the id or the
        // view has a different type, so a layout change shows up at bind time and not later.
        target.tvErrorInfo = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'tvErrorInfo'", TextView.class);
        target.etSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'etSearchContent'", ClearEditView.class);
        target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        target.tvRefundLogisticNo = Utils.findRequiredViewAsType(source, R.id.tv_refund_logistic_no, "field 'tvRefundLogisticNo'", TextView.class);
        target.rgSearchType = Utils.findRequiredViewAsType(source, R.id.rg_search_type, "field 'rgSearchType'", RadioGroup.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", AutoLogText.class);
        target.btnPreRefund = Utils.findRequiredViewAsType(source, R.id.btn_pre_refund, "field 'btnPreRefund'", AutoLogButton.class);
        target.btnPreviousStep = Utils.findRequiredViewAsType(source, R.id.btn_previous_step, "field 'btnPreviousStep'", AutoLogButton.class);
    }

    @Override
    public void unbind() {
        RefundOrderConfirmationFragment refundOrderConfirmationFragment = this.target;
        // Unbinding works only once; the target reference is cleared before the fields, and any
        // later call throws.
        if (refundOrderConfirmationFragment != null) {
            this.target = null;
            refundOrderConfirmationFragment.tvErrorInfo = null;
            refundOrderConfirmationFragment.etSearchContent = null;
            refundOrderConfirmationFragment.ivScan = null;
            refundOrderConfirmationFragment.tvRefundLogisticNo = null;
            refundOrderConfirmationFragment.rgSearchType = null;
            refundOrderConfirmationFragment.btnSearch = null;
            refundOrderConfirmationFragment.btnPreRefund = null;
            refundOrderConfirmationFragment.btnPreviousStep = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
