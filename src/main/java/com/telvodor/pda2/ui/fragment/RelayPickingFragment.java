/*
 * Collects two scanned values, a position group and a bill number, and submits them to the
 * presenter with a type flag taken from the radio buttons. Scans arrive through onEvent, which
 * fills whichever field has focus and moves focus to the other, so two scans in a row fill both.
 * Once both are non-empty it submits with no button press. The presenter answers through setText,
 * either showing a message that the next scan clears or prefilling the position group.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.presenter.IRelayPickingPresenter;
import com.telvodor.pda2.library.view.IRelayPickingView;

import app.log.FileLogger;
import app.util.text.StringUtils;

public class RelayPickingFragment extends BaseFragment2<IRelayPickingPresenter> implements IRelayPickingView {

    @BindView(R.id.et_position_group)
    EditText mEtPositionGroup;
    @BindView(R.id.et_bill_no)
    EditText mEtBillNo;
    @BindView(R.id.rg_type)
    RadioGroup mRgType;
    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.rb_pick_order)
    RadioButton mRbPickOrder;
    @BindView(R.id.rb_logistics)
    RadioButton mRbLogistics;

    private void onConfirmClick(View view) {
        // "0" is sent when the pick-order radio is checked; any other state, including neither
        // checked, sends "1".
        presenter.submitPerformance(mEtPositionGroup.getText().toString(), mEtBillNo.getText().toString(), mRbPickOrder.isChecked() ? "0" : "1");
    }

    @Override
    public void onEvent(BarcodeEvent barcodeEvent) {

        // Scans are dropped while a dialog or the loading indicator is showing, or when the
        // barcode is null or empty.
        if (alertDialog != null && alertDialog.isShowing()) return;
        if (barcodeEvent.barcode == null || barcodeEvent.barcode.length() == 0 || loadingDialog.isShowing())
            return;

        FileLogger.logInfo("scanBarcode:" + barcodeEvent.barcode);
        // A visible message belongs to the previous result, so the first scan after it clears both
        // fields and the message before filling one.
        if (mTvMessage.getVisibility() == View.VISIBLE) {
            mTvMessage.setVisibility(View.GONE);
            mEtBillNo.setText("");
            mEtPositionGroup.setText("");
        }
        // When neither field has focus the barcode is not stored, but the submit check below still
        // runs on the current texts.
        if (mEtPositionGroup.hasFocus()) {
            mEtPositionGroup.setText(barcodeEvent.barcode);
            mEtBillNo.requestFocus();
        } else if (mEtBillNo.hasFocus()) {
            mEtBillNo.setText(barcodeEvent.barcode);
            mEtPositionGroup.requestFocus();
        }
        // Submits after any scan that leaves both fields non-empty, e.g. scanning a bill number
        // while the position group already holds a value.
        if (!StringUtils.isEmpty(mEtPositionGroup.getText().toString()) && !StringUtils.isEmpty(mEtBillNo.getText().toString())) {
            presenter.submitPerformance(mEtPositionGroup.getText().toString(), mEtBillNo.getText().toString(), mRbPickOrder.isChecked() ? "0" : "1");
        }

    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.main_page_f_model_sales_relay_picking));
        mEtPositionGroup.requestFocus();
        // The button is hidden, so submission is driven by scans; its listener only matters if
        // something makes it visible.
        mBtnSubmit.setVisibility(View.GONE);
        mBtnSubmit.setOnClickListener(v -> onConfirmClick(v));
    }

    @Override
    public void setText(int type, String msg) {
        // Only types 1 and 2 act and others are ignored; type 2 changes text without moving focus.
        switch (type) {
            case 1:
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(msg);
                break;
            case 2:
                mEtPositionGroup.setText(msg);
                mEtBillNo.setText("");
                break;
        }
    }

    @Override
    public int getIdentity() {
        return 166;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_relay_picking;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.RelayPickingPresenter";
    }
}
