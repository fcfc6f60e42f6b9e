/*
 * Finds the seven views of the relay-picking layout by id in the root view and stores each in the
 * matching fragment field. findRequiredViewAsType throws if an id is missing or the view has a
 * different type, and it uses the field-name text in its error message. unbind nulls the same
 * fields and can succeed only once per binding.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class RelayPickingFragment_ViewBinding implements Unbinder {
  private RelayPickingFragment target;

  public RelayPickingFragment_ViewBinding(RelayPickingFragment target, View source) {
    this.target = target;

    target.mEtPositionGroup = Utils.findRequiredViewAsType(source, R.id.et_position_group, "field 'mEtPositionGroup'", EditText.class);
    target.mEtBillNo = Utils.findRequiredViewAsType(source, R.id.et_bill_no, "field 'mEtBillNo'", EditText.class);
    target.mRgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'mRgType'", RadioGroup.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.mRbPickOrder = Utils.findRequiredViewAsType(source, R.id.rb_pick_order, "field 'mRbPickOrder'", RadioButton.class);
    target.mRbLogistics = Utils.findRequiredViewAsType(source, R.id.rb_logistics, "field 'mRbLogistics'", RadioButton.class);
  }

  @Override
  public void unbind() {
    RelayPickingFragment target = this.target;
    // target is nulled right after this check, so a second unbind throws IllegalStateException
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no references to the bound views, and using any
    // of these fields afterwards throws NullPointerException.
    target.mEtPositionGroup = null;
    target.mEtBillNo = null;
    target.mRgType = null;
    target.mTvMessage = null;
    target.mBtnSubmit = null;
    target.mRbPickOrder = null;
    target.mRbLogistics = null;
  }
}
