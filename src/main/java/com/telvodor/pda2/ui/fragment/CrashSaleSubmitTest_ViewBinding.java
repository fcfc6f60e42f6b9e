/*
 * Binds the eight views of the crash-sale submit layout to the fields of a CrashSaleSubmitTest and
 * clears them on unbind. The constructor must run before the fragment touches any of those fields.
 * unbind may run only once, and after it every bound field is null.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class CrashSaleSubmitTest_ViewBinding implements Unbinder {
  private CrashSaleSubmitTest target;

  public CrashSaleSubmitTest_ViewBinding(CrashSaleSubmitTest target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the stated class,
    // and the quoted text names the field in that error.
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvBillInformation = Utils.findRequiredViewAsType(source, R.id.tv_bill_information, "field 'tvBillInformation'", TextView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTotalPrice'", TextView.class);
    target.mRecvTotal = Utils.findRequiredViewAsType(source, R.id.et_total_price, "field 'mRecvTotal'", EditText.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mChange'", TextView.class);
    target.mRemarks = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mRemarks'", EditText.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
    target.mCbPrintReceipts = Utils.findRequiredViewAsType(source, R.id.cb_print_receipts, "field 'mCbPrintReceipts'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CrashSaleSubmitTest target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomerName = null;
    target.tvBillInformation = null;
    target.mTotalPrice = null;
    target.mRecvTotal = null;
    target.mChange = null;
    target.mRemarks = null;
    target.btSubmit = null;
    target.mCbPrintReceipts = null;
  }
}
