/*
 * Binds the ten EditText fields that CrashSaleCustomerFragment declares with @BindView, and clears
 * them again. The constructor looks up each id under source with Utils.findRequiredViewAsType,
 * which throws if a view is missing or is not an EditText. unbind drops the target and nulls every
 * field.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class CrashSaleCustomerFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the binding as cleared.
     */
    private CrashSaleCustomerFragment target;

    public CrashSaleCustomerFragment_ViewBinding(CrashSaleCustomerFragment target, View source) {
        this.target = target;
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etProvince = Utils.findRequiredViewAsType(source, R.id.et_province, "field 'etProvince'", EditText.class);
        target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
        target.etDistrict = Utils.findRequiredViewAsType(source, R.id.et_district, "field 'etDistrict'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.etZip = Utils.findRequiredViewAsType(source, R.id.et_zip, "field 'etZip'", EditText.class);
        target.etCsRemark = Utils.findRequiredViewAsType(source, R.id.et_cs_remark, "field 'etCsRemark'", EditText.class);
    }

    @Override
    public void unbind() {
        CrashSaleCustomerFragment target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Any use of these fields after unbind throws NullPointerException until the fragment is
        // bound again.
        target.etNickname = null;
        target.etName = null;
        target.etMobile = null;
        target.etPhone = null;
        target.etProvince = null;
        target.etCity = null;
        target.etDistrict = null;
        target.etAddress = null;
        target.etZip = null;
        target.etCsRemark = null;
    }
}
