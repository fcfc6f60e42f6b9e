/*
 * Binds the five views of the packing-bill settings fragment into its fields when constructed, and
 * nulls them again on unbind. The source view must contain every listed id with a matching widget
 * type. Butter Knife's findRequiredViewAsType throws for a missing or wrongly typed view, naming
 * the field in its message.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class PackingBillSettingFragment_ViewBinding implements Unbinder {
  private PackingBillSettingFragment target;

  public PackingBillSettingFragment_ViewBinding(PackingBillSettingFragment target, View source) {
    this.target = target;

    target.mSwitchCarNo = Utils.findRequiredViewAsType(source, R.id.switch_car_no, "field 'mSwitchCarNo'", Switch.class);
    target.mSwitchPrintOutBill = Utils.findRequiredViewAsType(source, R.id.switch_print_out_bill, "field 'mSwitchPrintOutBill'", Switch.class);
    target.mSwitchPrintBill = Utils.findRequiredViewAsType(source, R.id.switch_print_bill, "field 'mSwitchPrintBill'", Switch.class);
    target.mSwitchPrintMuti = Utils.findRequiredViewAsType(source, R.id.switch_print_muti, "field 'mSwitchPrintMuti'", Switch.class);
    target.mEtPrintNum = Utils.findRequiredViewAsType(source, R.id.et_print_num, "field 'mEtPrintNum'", EditText.class);
  }

  @Override
  public void unbind() {
    PackingBillSettingFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchCarNo = null;
    target.mSwitchPrintOutBill = null;
    target.mSwitchPrintBill = null;
    target.mSwitchPrintMuti = null;
    target.mEtPrintNum = null;
  }
}
