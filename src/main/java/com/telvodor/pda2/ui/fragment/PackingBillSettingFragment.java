/*
 * Runs a settings screen with four on/off switches and a print-count field, and forwards every
 * change to the presenter instead of keeping any state itself. Each switch reports through
 * presenter.onClick with a fixed index from 1 to 4 and the text "1" or "0". The count field passes
 * its text to presenter.setPrintNum. initViews registers all listeners before calling
 * presenter.init(). initWithValue fills the controls from five values in a fixed order.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.presenter.IPackingBillSettingPresenter;
import com.telvodor.pda2.library.view.IPackingBillSettingView;

import app.util.DecimalMath;

public class PackingBillSettingFragment extends BaseFragment2<IPackingBillSettingPresenter> implements IPackingBillSettingView {

    @BindView(R.id.switch_car_no)
    Switch mSwitchCarNo;
    @BindView(R.id.switch_print_out_bill)
    Switch mSwitchPrintOutBill;
    @BindView(R.id.switch_print_bill)
    Switch mSwitchPrintBill;
    @BindView(R.id.switch_print_muti)
    Switch mSwitchPrintMuti;
    @BindView(R.id.et_print_num)
    EditText mEtPrintNum;

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.PackingBillSettingPresenter";
    }

    @Override
    public int getIdentity() {
        return 152;
    }

    /**
     * Expects values[0] to values[3] as Booleans for the car-number, print-out-bill, print-bill
     * and multi-print switches, in that order, and values[4] as the count. A non-Boolean in the
     * first four throws ClassCastException. values[4] is shown through String.valueOf, so a null
     * appears as the text "null". If this runs after initViews, every setChecked that flips a
     * switch also fires its listener and reports the new state to the presenter.
     */
    @Override
    public void initWithValue(Object... values) {
        mSwitchCarNo.setChecked((boolean) values[0]);
        mSwitchPrintOutBill.setChecked((boolean) values[1]);
        mSwitchPrintBill.setChecked((boolean) values[2]);
        mSwitchPrintMuti.setChecked((boolean) values[3]);
        mEtPrintNum.setText(String.valueOf(values[4]));
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.picking_list_f_create_picking_order_setting));
        mSwitchCarNo.setOnCheckedChangeListener((buttonView, isChecked) -> onCarNoChecked(buttonView, isChecked));
        mSwitchPrintOutBill.setOnCheckedChangeListener((buttonView, isChecked) -> onPrintOutBillChecked(buttonView, isChecked));
        mSwitchPrintBill.setOnCheckedChangeListener((buttonView, isChecked) -> onPrintBillChecked(buttonView, isChecked));
        mSwitchPrintMuti.setOnCheckedChangeListener((buttonView, isChecked) -> onPrintMutiChecked(buttonView, isChecked));

        mEtPrintNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a non-empty count different from zero is passed on
                if (s != null && !TextUtils.isEmpty(s.toString()) && DecimalMath.compare("0", s.toString()) != 0) {
                    // An empty or zero field leaves the presenter's last count as it was. Typing
                    // "10" sends "1" and then "10", because every edit that passes the check is
                    // forwarded at once.
                    presenter.setPrintNum(s.toString());
                }
            }
        });

        // Called last so the listeners are already in place for any values the presenter sets
        // during init.
        presenter.init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_packing_bill_setting;
    }

    /**
     * The four handlers differ only in the index they send: 1 car number, 2 print out bill, 3
     * print bill, 4 multi print. A checked switch sends "1" and an unchecked one sends "0".
     */
    private void onCarNoChecked(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(1, (isChecked ? "1" : "0"));
    }

    private void onPrintOutBillChecked(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(2, (isChecked ? "1" : "0"));
    }

    private void onPrintBillChecked(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(3, (isChecked ? "1" : "0"));
    }

    private void onPrintMutiChecked(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(4, (isChecked ? "1" : "0"));
    }
}
