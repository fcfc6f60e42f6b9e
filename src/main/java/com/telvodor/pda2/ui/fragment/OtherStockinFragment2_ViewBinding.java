/*
 * Connects the annotated view fields of OtherStockinFragment2 to views in an inflated layout, and
 * clears them again later. The constructor looks up each id in source.
 * Utils.findRequiredViewAsType throws if a view is missing or has another type, and names the
 * field in the message. unbind nulls the target and every field, so it can succeed only once.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class OtherStockinFragment2_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it doubles as the flag that the bindings were already cleared.
   */
  private OtherStockinFragment2 target;

  public OtherStockinFragment2_ViewBinding(OtherStockinFragment2 target, View source) {
    this.target = target;

    target.mEtLogistics = Utils.findRequiredViewAsType(source, R.id.actv_logistics, "field 'mEtLogistics'", MyAutoCompleteTextView.class);
    target.mSpTaskSelect = Utils.findRequiredViewAsType(source, R.id.sp_stocin_no, "field 'mSpTaskSelect'", Spinner.class);
    target.mEtWarehouse = Utils.findRequiredViewAsType(source, R.id.actv_warehouse, "field 'mEtWarehouse'", MyAutoCompleteTextView.class);
    target.mEtOtherFree = Utils.findRequiredViewAsType(source, R.id.et_other_fee, "field 'mEtOtherFree'", EditText.class);
    target.mEtPostFree = Utils.findRequiredViewAsType(source, R.id.et_post_fee, "field 'mEtPostFree'", EditText.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
    target.mBtnStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'mBtnStart'", Button.class);
    target.mEtLogisticsNo = Utils.findRequiredViewAsType(source, R.id.et_logistic_no, "field 'mEtLogisticsNo'", EditText.class);
    target.mRbScanPos = Utils.findRequiredViewAsType(source, R.id.rb_position, "field 'mRbScanPos'", RadioButton.class);
    target.mRbScanGoods = Utils.findRequiredViewAsType(source, R.id.rb_goods, "field 'mRbScanGoods'", RadioButton.class);
    target.mRgScanType = Utils.findRequiredViewAsType(source, R.id.rg_scan_type, "field 'mRgScanType'", RadioGroup.class);
    target.mSpStockinReason = Utils.findRequiredViewAsType(source, R.id.sp_stockin_reason, "field 'mSpStockinReason'", Spinner.class);
  }

  @Override
  public void unbind() {
    OtherStockinFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above instead of touching
    // the fragment again.
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree.
    target.mEtLogistics = null;
    target.mSpTaskSelect = null;
    target.mEtWarehouse = null;
    target.mEtOtherFree = null;
    target.mEtPostFree = null;
    target.mEtRemark = null;
    target.mBtnStart = null;
    target.mEtLogisticsNo = null;
    target.mRbScanPos = null;
    target.mRbScanGoods = null;
    target.mRgScanType = null;
    target.mSpStockinReason = null;
  }
}
