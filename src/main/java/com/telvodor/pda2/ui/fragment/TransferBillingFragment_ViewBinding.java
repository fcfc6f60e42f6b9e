/*
 * Binds the billing form's views to TransferBillingFragment's fields and clears them on unbind, in
 * Butter Knife's style.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class TransferBillingFragment_ViewBinding implements Unbinder {
  private TransferBillingFragment target;

  public TransferBillingFragment_ViewBinding(TransferBillingFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the inflated layout or the view is not of the
    // stated class.
    target.mRgMode = Utils.findRequiredViewAsType(source, R.id.rg_mode, "field 'mRgMode'", RadioGroup.class);
    target.mSpFromWarehouse = Utils.findRequiredViewAsType(source, R.id.sp_from_warehouse, "field 'mSpFromWarehouse'", Spinner.class);
    target.mSpToWarehouse = Utils.findRequiredViewAsType(source, R.id.sp_to_warehouse, "field 'mSpToWarehouse'", Spinner.class);
    target.mTvOtherHead = Utils.findRequiredViewAsType(source, R.id.tv_other_head, "field 'mTvOtherHead'", TextView.class);
    target.mRlOther = Utils.findRequiredViewAsType(source, R.id.rl_other, "field 'mRlOther'", RelativeLayout.class);
    target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContact'", EditText.class);
    target.mEtTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'mEtTel'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    // The logistics field is bound as the app's MyAutoCompleteTextView, so the layout must declare
    // that class for this id.
    target.mEtLogistics = Utils.findRequiredViewAsType(source, R.id.et_logistics, "field 'mEtLogistics'", MyAutoCompleteTextView.class);
    target.mEtTip = Utils.findRequiredViewAsType(source, R.id.et_tip, "field 'mEtTip'", EditText.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    TransferBillingFragment target = this.target;
    // Clearing target first makes any second unbind call throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's hold on views of a layout that is being torn
    // down.
    target.mRgMode = null;
    target.mSpFromWarehouse = null;
    target.mSpToWarehouse = null;
    target.mTvOtherHead = null;
    target.mRlOther = null;
    target.mEtContact = null;
    target.mEtTel = null;
    target.mEtAddress = null;
    target.mEtLogistics = null;
    target.mEtTip = null;
    target.mBtnSubmit = null;
  }
}
