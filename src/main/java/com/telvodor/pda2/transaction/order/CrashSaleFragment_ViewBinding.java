/*
 * Butter Knife binder for CrashSaleFragment. The constructor finds each of the sixteen views by id
 * in the inflated layout and stores it in the matching fragment field. unbind sets those fields
 * and its own target reference back to null and fails if called a second time.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class CrashSaleFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
     */
    private CrashSaleFragment target;

    /**
     * findRequiredViewAsType fails when a view id is missing from the layout or has the wrong
     * type; the quoted field name is used in that error message. Any id or type change in the
     * layout must be mirrored in both the fragment and here.
     */
    public CrashSaleFragment_ViewBinding(CrashSaleFragment target, View source) {
        this.target = target;

        target.spShopList = Utils.findRequiredViewAsType(source, R.id.sp_shop_list, "field 'spShopList'", Spinner.class);
        target.spPriceType = Utils.findRequiredViewAsType(source, R.id.sp_price_type, "field 'spPriceType'", Spinner.class);
        target.spClearingForm = Utils.findRequiredViewAsType(source, R.id.sp_clearing_form, "field 'spClearingForm'", Spinner.class);
        target.spDeliverType = Utils.findRequiredViewAsType(source, R.id.sp_deliver_type, "field 'spDeliverType'", Spinner.class);
        target.llCustomer = Utils.findRequiredViewAsType(source, R.id.ll_customer, "field 'llCustomer'", LinearLayout.class);
        target.llBill = Utils.findRequiredViewAsType(source, R.id.ll_bill, "field 'llBill'", LinearLayout.class);
        target.btStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'btStart'", Button.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.tvBillInformation = Utils.findRequiredViewAsType(source, R.id.tv_bill_information, "field 'tvBillInformation'", TextView.class);
        target.tvNewCustom = Utils.findRequiredViewAsType(source, R.id.tv_new_custom, "field 'tvNewCustom'", TextView.class);
        target.tvChooseCustom = Utils.findRequiredViewAsType(source, R.id.tv_choose_custom, "field 'tvChooseCustom'", TextView.class);
        target.tvDeleteCustom = Utils.findRequiredViewAsType(source, R.id.tv_delete_custom, "field 'tvDeleteCustom'", TextView.class);
        target.llNewAndChoose = Utils.findRequiredViewAsType(source, R.id.ll_new_and_choose, "field 'llNewAndChoose'", LinearLayout.class);
        target.llCustomerContactInfo = Utils.findRequiredViewAsType(source, R.id.ll_customer_contact_info, "field 'llCustomerContactInfo'", LinearLayout.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_customer_mobile, "field 'etMobile'", ClearEditView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_customer_phone, "field 'etPhone'", ClearEditView.class);
    }

    @Override
    public void unbind() {
        CrashSaleFragment target = this.target;
        // A second unbind throws instead of quietly nulling fields of a fragment that may have
        // been bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the check above catches any
        // later call.
        this.target = null;

        target.spShopList = null;
        target.spPriceType = null;
        target.spClearingForm = null;
        target.spDeliverType = null;
        target.llCustomer = null;
        target.llBill = null;
        target.btStart = null;
        target.tvCustomerName = null;
        target.tvBillInformation = null;
        target.tvNewCustom = null;
        target.tvChooseCustom = null;
        target.tvDeleteCustom = null;
        target.llNewAndChoose = null;
        target.llCustomerContactInfo = null;
        target.etMobile = null;
        target.etPhone = null;
    }
}
