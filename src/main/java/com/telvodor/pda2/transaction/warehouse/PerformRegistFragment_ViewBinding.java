/*
 * Connects the views of a perform-register layout to the fields of a PerformRegistFragment and
 * later releases them. The constructor looks up every view by resource id under one root view and
 * assigns it straight into the fragment's package-visible fields, and unbind nulls those same
 * fields again. Binding must come first, and unbind may run only once per binding object.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class PerformRegistFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is set by the constructor and nulled by unbind, and that null
     * marks the binding as already cleared.
     */
    private PerformRegistFragment target;

    /**
     * Each lookup runs ButterKnife's findRequiredViewAsType, which throws when the id is not found
     * under source or the view is not of the given class, so the layout must contain every one of
     * these views.
     */
    public PerformRegistFragment_ViewBinding(PerformRegistFragment target, View source) {
        this.target = target;
        // The quoted text only describes the field in the exception message, for example "field
        // 'mSpUserType'" when sp_user_type is missing from the layout.
        target.mSpUserType = Utils.findRequiredViewAsType(source, R.id.sp_user_type, "field 'mSpUserType'", Spinner.class);
        target.mBtnSureBtn = Utils.findRequiredViewAsType(source, R.id.bt_sure, "field 'mBtnSureBtn'", Button.class);
        target.mBtnResetBtn = Utils.findRequiredViewAsType(source, R.id.bt_reset, "field 'mBtnResetBtn'", Button.class);
        // The three order-style inputs (pick user, register order, end order) are bound as the
        // project's ClearEditView type, while the package number further down is a plain EditText,
        // so a layout change must keep these types.
        target.mEtPickUser = Utils.findRequiredViewAsType(source, R.id.et_pickUser, "field 'mEtPickUser'", ClearEditView.class);
        target.mEtRegOrder = Utils.findRequiredViewAsType(source, R.id.et_reg_order, "field 'mEtRegOrder'", ClearEditView.class);
        target.mTvUserType = Utils.findRequiredViewAsType(source, R.id.tv_userType, "field 'mTvUserType'", TextView.class);
        target.mTvFinishOrder = Utils.findRequiredViewAsType(source, R.id.tv_finish_order, "field 'mTvFinishOrder'", TextView.class);
        target.mTvErrorInfo = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'mTvErrorInfo'", TextView.class);
        target.mIvTypeScan = Utils.findRequiredViewAsType(source, R.id.iv_type_scan, "field 'mIvTypeScan'", ImageView.class);
        target.mIvPickerScan = Utils.findRequiredViewAsType(source, R.id.iv_picker_scan, "field 'mIvPickerScan'", ImageView.class);
        target.mIvBillNoScan = Utils.findRequiredViewAsType(source, R.id.iv_bill_no_scan, "field 'mIvBillNoScan'", ImageView.class);
        target.tvPerformNo = Utils.findRequiredViewAsType(source, R.id.tv_perform_no, "field 'tvPerformNo'", TextView.class);
        target.mLlDeliver = Utils.findRequiredViewAsType(source, R.id.ll_deliver, "field 'mLlDeliver'", LinearLayout.class);
        // The deliver, cover, package and batch toggles use the AndroidX SwitchCompat class, each
        // paired with the LinearLayout row bound just before or after it.
        target.mCbDeliver = Utils.findRequiredViewAsType(source, R.id.switch_deliver, "field 'mCbDeliver'", SwitchCompat.class);
        target.mLlCover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'mLlCover'", LinearLayout.class);
        target.mCbCover = Utils.findRequiredViewAsType(source, R.id.switch_cover, "field 'mCbCover'", SwitchCompat.class);
        target.mLlPackage = Utils.findRequiredViewAsType(source, R.id.ll_package, "field 'mLlPackage'", LinearLayout.class);
        target.mCbPackage = Utils.findRequiredViewAsType(source, R.id.switch_package, "field 'mCbPackage'", SwitchCompat.class);
        target.mLlPerformanceType = Utils.findRequiredViewAsType(source, R.id.ll_performance_type, "field 'mLlPerformanceType'", LinearLayout.class);
        target.mLlSelectPackage = Utils.findRequiredViewAsType(source, R.id.ll_select_package, "field 'mLlSelectPackage'", LinearLayout.class);
        target.llBatchRegist = Utils.findRequiredViewAsType(source, R.id.ll_batch_regist, "field 'llBatchRegist'", LinearLayout.class);
        target.scBatchRegist = Utils.findRequiredViewAsType(source, R.id.sc_batch_regist, "field 'scBatchRegist'", SwitchCompat.class);
        target.llEndOrder = Utils.findRequiredViewAsType(source, R.id.ll_end_order, "field 'llEndOrder'", LinearLayout.class);
        target.etEndOrder = Utils.findRequiredViewAsType(source, R.id.et_end_order, "field 'etEndOrder'", ClearEditView.class);
        target.ivEndNoScan = Utils.findRequiredViewAsType(source, R.id.iv_end_no_scan, "field 'ivEndNoScan'", ImageView.class);
        target.llSumNum = Utils.findRequiredViewAsType(source, R.id.ll_sum_num, "field 'llSumNum'", LinearLayout.class);
        target.tvTotalOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_total_order_num, "field 'tvTotalOrderNum'", TextView.class);
        target.tvGoodsTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_total_num, "field 'tvGoodsTotalNum'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        // mEtPackageNo is cast to EditText only, so any EditText subclass in the layout will
        // satisfy this lookup.
        target.mEtPackageNo = Utils.findRequiredViewAsType(source, R.id.et_package_no, "field 'mEtPackageNo'", EditText.class);
        target.mSpSelectPackage = Utils.findRequiredViewAsType(source, R.id.spinner_select_package, "field 'mSpSelectPackage'", Spinner.class);
        target.mIvScanPackage = Utils.findRequiredViewAsType(source, R.id.iv_scan_package, "field 'mIvScanPackage'", ImageView.class);
        target.mTvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'mTvCover'", TextView.class);
    }

    /**
     * Releases the fragment's view references, so the fragment no longer holds views after they go
     * away.
     */
    @Override
    public void unbind() {
        PerformRegistFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding's own reference is dropped before the fields are cleared, so even if
        // clearing failed part way, a repeat call would still be rejected.
        this.target = null;
        // The fields are nulled in the same order they were bound; a field added to the
        // constructor must also be cleared here.
        target.mSpUserType = null;
        target.mBtnSureBtn = null;
        target.mBtnResetBtn = null;
        target.mEtPickUser = null;
        target.mEtRegOrder = null;
        target.mTvUserType = null;
        target.mTvFinishOrder = null;
        target.mTvErrorInfo = null;
        target.mIvTypeScan = null;
        target.mIvPickerScan = null;
        target.mIvBillNoScan = null;
        target.tvPerformNo = null;
        target.mLlDeliver = null;
        target.mCbDeliver = null;
        target.mLlCover = null;
        target.mCbCover = null;
        target.mLlPackage = null;
        target.mCbPackage = null;
        target.mLlPerformanceType = null;
        target.mLlSelectPackage = null;
        target.llBatchRegist = null;
        target.scBatchRegist = null;
        target.llEndOrder = null;
        target.etEndOrder = null;
        target.ivEndNoScan = null;
        target.llSumNum = null;
        target.tvTotalOrderNum = null;
        target.tvGoodsTotalNum = null;
        target.tvHint = null;
        target.mEtPackageNo = null;
        target.mSpSelectPackage = null;
        target.mIvScanPackage = null;
        target.mTvCover = null;
    }
}
