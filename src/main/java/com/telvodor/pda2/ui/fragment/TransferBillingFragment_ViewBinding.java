package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

public class TransferBillingFragment_ViewBinding implements Unbinder {
  private TransferBillingFragment target;

  public TransferBillingFragment_ViewBinding(TransferBillingFragment target, View source) {
    this.target = target;

    // mEtLogistics is bound as MyAutoCompleteTextView, so the layout view with that id must be
    // one.
    target.mRgMode = c.d(source, R.id.rg_mode, "field 'mRgMode'", RadioGroup.class);
    target.mSpFromWarehouse = c.d(source, R.id.sp_from_warehouse, "field 'mSpFromWarehouse'", Spinner.class);
    target.mSpToWarehouse = c.d(source, R.id.sp_to_warehouse, "field 'mSpToWarehouse'", Spinner.class);
    target.mTvOtherHead = c.d(source, R.id.tv_other_head, "field 'mTvOtherHead'", TextView.class);
    target.mRlOther = c.d(source, R.id.rl_other, "field 'mRlOther'", RelativeLayout.class);
    target.mEtContact = c.d(source, R.id.et_contact, "field 'mEtContact'", EditText.class);
    target.mEtTel = c.d(source, R.id.et_tel, "field 'mEtTel'", EditText.class);
    target.mEtAddress = c.d(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    target.mEtLogistics = c.d(source, R.id.et_logistics, "field 'mEtLogistics'", MyAutoCompleteTextView.class);
    target.mEtTip = c.d(source, R.id.et_tip, "field 'mEtTip'", EditText.class);
    target.mBtnSubmit = c.d(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    TransferBillingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, because target is cleared before the fields are nulled.
    this.target = null;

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
