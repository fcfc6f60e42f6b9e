/*
 * Connects an InspectionStockinFragment to the views of its layout. The constructor looks up
 * eleven views by id under the given root and stores each one in a field of the fragment, and
 * unbind clears those fields again. The two calls must come in that order, and unbind may run only
 * once per binding.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class InspectionStockinFragment_ViewBinding implements Unbinder {
  private InspectionStockinFragment target;

  /**
   * Each lookup throws if the id is missing from source or if the view is not of the requested
   * class; the quoted field name goes into that error message. The warehouse and logistics fields
   * take MyAutoCompleteTextView, while the provider field takes the plain AutoCompleteTextView.
   */
  public InspectionStockinFragment_ViewBinding(InspectionStockinFragment target, View source) {
    this.target = target;

    target.mActvWarehouse = Utils.findRequiredViewAsType(source, R.id.actv_warehouse, "field 'mActvWarehouse'", MyAutoCompleteTextView.class);
    target.mEtInspectionNo = Utils.findRequiredViewAsType(source, R.id.et_inspection_no, "field 'mEtInspectionNo'", EditText.class);
    target.mBtnInspection = Utils.findRequiredViewAsType(source, R.id.btn_inspection, "field 'mBtnInspection'", Button.class);
    target.mActvLogistics = Utils.findRequiredViewAsType(source, R.id.actv_logistics, "field 'mActvLogistics'", MyAutoCompleteTextView.class);
    target.mEtLogisticsNo = Utils.findRequiredViewAsType(source, R.id.et_logistic_no, "field 'mEtLogisticsNo'", EditText.class);
    target.mEtPostFee = Utils.findRequiredViewAsType(source, R.id.et_post_fee, "field 'mEtPostFee'", EditText.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
    target.mBtnStart = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'mBtnStart'", Button.class);
    target.mRbScanPos = Utils.findRequiredViewAsType(source, R.id.rbScanPos, "field 'mRbScanPos'", RadioButton.class);
    target.mRbScanGoods = Utils.findRequiredViewAsType(source, R.id.rbScanGoods, "field 'mRbScanGoods'", RadioButton.class);
    target.mActvProvider = Utils.findRequiredViewAsType(source, R.id.actv_provider, "field 'mActvProvider'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    InspectionStockinFragment target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views after they are torn down; any
    // fragment code that touches them afterwards sees null.
    target.mActvWarehouse = null;
    target.mEtInspectionNo = null;
    target.mBtnInspection = null;
    target.mActvLogistics = null;
    target.mEtLogisticsNo = null;
    target.mEtPostFee = null;
    target.mEtRemark = null;
    target.mBtnStart = null;
    target.mRbScanPos = null;
    target.mRbScanGoods = null;
    target.mActvProvider = null;
  }
}
