/*
 * Binds the fourteen views that CrashSaleBillFragment declares with @BindView to its fields, and
 * clears them again. The constructor looks up each id under source with
 * Utils.findRequiredViewAsType, which throws if a view is missing or has another type; the message
 * names the field. unbind releases the target and sets every bound field back to null.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class CrashSaleBillFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks this binding as already cleared.
     */
    private CrashSaleBillFragment target;

    /**
     * Each field is assigned right away, so the fragment's view fields can be used as soon as this
     * constructor returns.
     */
    public CrashSaleBillFragment_ViewBinding(CrashSaleBillFragment target, View source) {
        this.target = target;
        target.rgBill = Utils.findRequiredViewAsType(source, R.id.rg_bill, "field 'rgBill'", RadioGroup.class);
        target.rbNotBill = Utils.findRequiredViewAsType(source, R.id.rb_not_bill, "field 'rbNotBill'", RadioButton.class);
        target.rbNormalBill = Utils.findRequiredViewAsType(source, R.id.rb_normal_bill, "field 'rbNormalBill'", RadioButton.class);
        target.rbSpecialBill = Utils.findRequiredViewAsType(source, R.id.rb_special_bill, "field 'rbSpecialBill'", RadioButton.class);
        target.llBillTitle = Utils.findRequiredViewAsType(source, R.id.ll_bill_title, "field 'llBillTitle'", LinearLayout.class);
        target.etBillTitle = Utils.findRequiredViewAsType(source, R.id.et_bill_title, "field 'etBillTitle'", EditText.class);
        target.llBillRegisterNo = Utils.findRequiredViewAsType(source, R.id.ll_bill_register_no, "field 'llBillRegisterNo'", LinearLayout.class);
        target.etBillRegisterNo = Utils.findRequiredViewAsType(source, R.id.et_bill_register_no, "field 'etBillRegisterNo'", EditText.class);
        target.llBillAddress = Utils.findRequiredViewAsType(source, R.id.ll_bill_address, "field 'llBillAddress'", LinearLayout.class);
        target.etBillAddress = Utils.findRequiredViewAsType(source, R.id.et_bill_address, "field 'etBillAddress'", EditText.class);
        target.llBillBank = Utils.findRequiredViewAsType(source, R.id.ll_bill_bank, "field 'llBillBank'", LinearLayout.class);
        target.etBillBank = Utils.findRequiredViewAsType(source, R.id.et_bill_bank, "field 'etBillBank'", EditText.class);
        target.llBillAccount = Utils.findRequiredViewAsType(source, R.id.ll_bill_account, "field 'llBillAccount'", LinearLayout.class);
        target.etBillAccount = Utils.findRequiredViewAsType(source, R.id.et_bill_account, "field 'etBillAccount'", EditText.class);
    }

    @Override
    public void unbind() {
        CrashSaleBillFragment target = this.target;
        // A second unbind throws IllegalStateException, so each binding can be unbound at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference before clearing the fields, so it no longer keeps
        // the fragment reachable.
        this.target = null;

        // After this, any use of these fields in the fragment throws NullPointerException until a
        // new binding assigns them again.
        target.rgBill = null;
        target.rbNotBill = null;
        target.rbNormalBill = null;
        target.rbSpecialBill = null;
        target.llBillTitle = null;
        target.etBillTitle = null;
        target.llBillRegisterNo = null;
        target.etBillRegisterNo = null;
        target.llBillAddress = null;
        target.etBillAddress = null;
        target.llBillBank = null;
        target.etBillBank = null;
        target.llBillAccount = null;
        target.etBillAccount = null;
    }
}
