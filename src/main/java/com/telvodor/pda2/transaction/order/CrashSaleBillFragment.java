/*
 * Edits the invoice details of a crash sale and returns them to the fragment that opened this
 * screen. The presenter fills the form through setMessage. Checking a radio button in rgBill runs
 * onBillTypeChanged, which shows the field rows the invoice type needs and clears the ones it
 * hides. The Submit menu item checks the fields required by the selected type and packs all five
 * texts into a CrashSaleInfo. It then calls the target fragment's onActivityResult with request
 * and result code 2 and pops the back stack.
 */
package com.telvodor.pda2.transaction.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.CrashSaleInfo;
import com.telvodor.pda2.library.presenter.ICrashSaleBillPresenter;
import com.telvodor.pda2.library.view.ICrashSaleBillView;

public class CrashSaleBillFragment extends BaseFragment2<ICrashSaleBillPresenter> implements ICrashSaleBillView {

    /**
     * Its change listener drives row visibility; the three radio buttons below map to invoice
     * types 0, 1 and 2.
     */
    @BindView(R.id.rg_bill)
    RadioGroup rgBill;
    @BindView(R.id.rb_not_bill)
    RadioButton rbNotBill;
    @BindView(R.id.rb_normal_bill)
    RadioButton rbNormalBill;
    @BindView(R.id.rb_special_bill)
    RadioButton rbSpecialBill;

    /**
     * The ll* rows are only shown or hidden; the et* fields inside them hold the values that are
     * read on submit.
     */
    @BindView(R.id.ll_bill_title)
    LinearLayout llBillTitle;
    @BindView(R.id.et_bill_title)
    EditText etBillTitle;

    @BindView(R.id.ll_bill_register_no)
    LinearLayout llBillRegisterNo;
    @BindView(R.id.et_bill_register_no)
    EditText etBillRegisterNo;

    @BindView(R.id.ll_bill_address)
    LinearLayout llBillAddress;
    @BindView(R.id.et_bill_address)
    EditText etBillAddress;

    @BindView(R.id.ll_bill_bank)
    LinearLayout llBillBank;
    @BindView(R.id.et_bill_bank)
    EditText etBillBank;

    @BindView(R.id.ll_bill_account)
    LinearLayout llBillAccount;
    @BindView(R.id.et_bill_account)
    EditText etBillAccount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_crashsale_bill;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_item, menu);
        // The shared menu_item menu is reused and its first item is renamed to Submit; that item's
        // id is handled below.
        menu.findItem(R.id.action_item1).setTitle(getString(R.string.p_submit));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_item1:
                // All five texts are read before the type is checked, so they are packed even for
                // type 0; that case normally gives empty strings, because choosing no invoice
                // clears every field.
                String strTitle = etBillTitle.getText().toString();
                String strRegisterNo = etBillRegisterNo.getText().toString();
                String strAddress = etBillAddress.getText().toString();
                String strBank = etBillBank.getText().toString();
                String strAccount = etBillAccount.getText().toString();

                // Stays 0 when neither the normal nor the special button is checked, which covers
                // "no invoice" and the case where nothing is checked.
                int invoiceType = 0;
                if (rbNormalBill.isChecked()) {
                    invoiceType = 1;
                    // Returning true consumes the click and keeps the screen open. Only the first
                    // empty required field gets an error, checked in order: for example, a filled
                    // title with an empty registration number marks just the registration field.
                    if (TextUtils.isEmpty(strTitle)) {
                        etBillTitle.setError(getString(R.string.crash_sale_f_bill_please_title));
                        return true;
                    }
                    if (TextUtils.isEmpty(strRegisterNo)) {
                        etBillRegisterNo.setError(getString(R.string.crash_sale_f_bill_please_register_no));
                        return true;
                    }

                } else if (rbSpecialBill.isChecked()) {
                    // A special invoice requires all five fields, checked in the order title,
                    // registration number, address, bank, account; the first empty one stops the
                    // submit.
                    invoiceType = 2;

                    if (TextUtils.isEmpty(strTitle)) {
                        etBillTitle.setError(getString(R.string.crash_sale_f_bill_please_title));
                        return true;
                    }
                    if (TextUtils.isEmpty(strRegisterNo)) {
                        etBillRegisterNo.setError(getString(R.string.crash_sale_f_bill_please_register_no));
                        return true;
                    }
                    if (TextUtils.isEmpty(strAddress)) {
                        etBillAddress.setError(getString(R.string.crash_sale_f_bill_please_address));
                        return true;
                    }
                    if (TextUtils.isEmpty(strBank)) {
                        etBillBank.setError(getString(R.string.crash_sale_f_bill_please_bank));
                        return true;
                    }
                    if (TextUtils.isEmpty(strAccount)) {
                        etBillAccount.setError(getString(R.string.crash_sale_f_bill_please_account));
                        return true;
                    }

                }

                // A new bean is filled with every field, so the target receives exactly what the
                // form shows and no values from an earlier submit.
                CrashSaleInfo crashSaleInfo = new CrashSaleInfo();
                crashSaleInfo.invoice_type = invoiceType;
                crashSaleInfo.invoice_title = strTitle;
                crashSaleInfo.invoice_register_no = strRegisterNo;
                crashSaleInfo.invoice_address = strAddress;
                crashSaleInfo.invoice_bank = strBank;
                crashSaleInfo.invoice_bank_account = strAccount;

                Intent intent = new Intent();
                intent.putExtra("info", crashSaleInfo);
                // Calls the target fragment directly, with request and result code 2. The opener
                // must have set a target fragment, otherwise this line throws
                // NullPointerException.
                getTargetFragment().onActivityResult(2, 2, intent);
                // Popping after delivery means the target already holds the new data when it
                // returns to the front.
                getFragmentManager().popBackStack();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.crash_sale_f_bill_title));
        // Registered before initWithData, so a setChecked made by setMessage runs
        // onBillTypeChanged and the rows match the restored type.
        rgBill.setOnCheckedChangeListener((group, checkedId) -> onBillTypeChanged(group, checkedId));
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public int getIdentity() {
        return 163;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.order.CrashSaleBillPresenter";
    }

    @Override
    public void setMessage(int billType, String title, String registerNo, String address, String bank, String account) {
        // The radio button is set before the texts, so any clearing done by onBillTypeChanged
        // happens first and the given values then fill all five fields, including ones in hidden
        // rows. A billType other than 0, 1 or 2 leaves the radio selection unchanged.
        if (billType == 0) rbNotBill.setChecked(true);
        else if (billType == 1) rbNormalBill.setChecked(true);
        else if (billType == 2) rbSpecialBill.setChecked(true);

        etBillTitle.setText(title);
        etBillRegisterNo.setText(registerNo);
        etBillAddress.setText(address);
        etBillBank.setText(bank);
        etBillAccount.setText(account);
    }

    /**
     * INVISIBLE keeps each row's space in the layout. "No invoice" clears all five fields, and
     * "normal" clears address, bank and account. "Special" only reveals rows, so text typed
     * earlier in title or registration number is kept.
     */
    private void onBillTypeChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_not_bill: {
                etBillTitle.setText("");
                llBillTitle.setVisibility(View.INVISIBLE);
                etBillRegisterNo.setText("");
                llBillRegisterNo.setVisibility(View.INVISIBLE);
                etBillAddress.setText("");
                llBillAddress.setVisibility(View.INVISIBLE);
                etBillBank.setText("");
                llBillBank.setVisibility(View.INVISIBLE);
                etBillAccount.setText("");
                llBillAccount.setVisibility(View.INVISIBLE);
            }
            break;

            case R.id.rb_normal_bill: {
                llBillTitle.setVisibility(View.VISIBLE);
                llBillRegisterNo.setVisibility(View.VISIBLE);
                etBillAddress.setText("");
                llBillAddress.setVisibility(View.INVISIBLE);
                etBillBank.setText("");
                llBillBank.setVisibility(View.INVISIBLE);
                etBillAccount.setText("");
                llBillAccount.setVisibility(View.INVISIBLE);

            }
            break;

            case R.id.rb_special_bill: {
                llBillTitle.setVisibility(View.VISIBLE);
                llBillRegisterNo.setVisibility(View.VISIBLE);
                llBillAddress.setVisibility(View.VISIBLE);
                llBillBank.setVisibility(View.VISIBLE);
                llBillAccount.setVisibility(View.VISIBLE);
            }
            break;
        }
    }
}
