/*
 * Shows the last step of a crash sale, with the total, the masked customer name, the bill type,
 * the print-receipt option and a field for the money received, and forwards user input to an
 * ICrashSalesSubmitPresenter chosen by the key string. Each edit of the received amount goes to
 * onRecvMoneyChanged, and showOddChange and setError write the change and any error back to the
 * screen. Submit passes the amount, the remark and the checkbox state to finishSalesOrder. The
 * settlement dialog's OK calls sureSubmitSalesOrder. printRecripts opens a receipt dialog, and
 * closing it leaves the page through end(). Both dialogs share the base class's alertDialog field.
 */
package com.telvodor.pda2.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.presenter.ICrashSalesSubmitPresenter;
import com.telvodor.pda2.library.view.ICrashSaleSubmitView;
import com.telvodor.pda2.ui.dialog.CrashSalePrintReceiptsDialog;

import app.util.StringMasker;
import app.util.text.SimpleTextWatcher;

@SuppressLint("NonConstantResourceId")
public class CrashSaleSubmitTest extends BaseFragment2<ICrashSalesSubmitPresenter> implements ICrashSaleSubmitView {


    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_bill_information)
    TextView tvBillInformation;
    @BindView(R.id.tv_total_price)
    TextView mTotalPrice;
    @BindView(R.id.et_total_price)
    EditText mRecvTotal;
    @BindView(R.id.tv_change)
    TextView mChange;
    @BindView(R.id.et_remark)
    EditText mRemarks;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.cb_print_receipts)
    CheckBox mCbPrintReceipts;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_crashsale_submit;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.order.CrashSaleSubmitPresenter";
    }

    @Override
    public int getIdentity() {
        return 27;
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        setTitle(getString(R.string.crash_sale_f_title));

        // Fires on every change, including programmatic ones, so the presenter gets the full
        // current text after each keystroke.
        mRecvTotal.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onRecvMoneyChanged(mRecvTotal.getText().toString());
            }
        });

        btSubmit.setOnClickListener(v -> onSubmitClicked(v));

        // 根据并传递过来的参数，初始化 presenter
        presenter.initWithData(getPendingArguments());
    }

    private void onSubmitClicked(View v) {
        submitOrder();
    }

    /**
     * 显示订单的信息
     *
     * @param totalPrice 总金额
     */
    @Override
    public void initView(String totalPrice, String customerName, int billType, String printReceipts) {
        mTotalPrice.setText(totalPrice);
        tvCustomerName.setText(StringMasker.maskName(customerName));
        // Bill types other than 0, 1 or 2 leave the text as the layout set it.
        if (billType == 0) {
            tvBillInformation.setText(getString(R.string.crash_sale_f_not_bill));
        } else if (billType == 1) {
            tvBillInformation.setText(getString(R.string.crash_sale_f_normal_bill));
        } else if (billType == 2) {
            tvBillInformation.setText(getString(R.string.crash_sale_f_special_bill));
        }

        // printReceipts must not be null. Only exactly "1" checks the box, and any other value
        // leaves the box as it was rather than unchecking it.
        if (printReceipts.equals("1")) {
            mCbPrintReceipts.setChecked(true);
        }

    }

    /**
     * 设置错误提示
     *
     * @param errorCode 错误码
     * @param msg       提示信息
     */
    @Override
    public void setError(int errorCode, String msg) {
        // Only codes 1 and 4 are shown, as an error on the received-amount field; other codes are
        // ignored here.
        if (errorCode == 1 || errorCode == 4) {
            mRecvTotal.setError(msg);
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        String recvTotal = mRecvTotal.getText().toString();
        String remarks = mRemarks.getText().toString();

        // Both texts are passed as typed, with no parsing or trimming here.
        presenter.finishSalesOrder(recvTotal, remarks, mCbPrintReceipts.isChecked());
    }

    private void onSettlementConfirmed(DialogInterface dialog, int which) {
        presenter.sureSubmitSalesOrder();
    }

    private void onSettlementDialogDismissed(DialogInterface dialog) {
        // Drops the shared reference whenever the dialog closes, whether by OK, by cancel or
        // otherwise.
        alertDialog = null;
    }

    @Override
    public void showSettlementTipsDialog() {
        // Stops a second confirmation dialog from stacking on top of one that isDialogShowing
        // reports as open.
        if (isDialogShowing()) return;

        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.crash_sale_f_settlement_money_tips))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onSettlementConfirmed(dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(dialog -> onSettlementDialogDismissed(dialog))
                .create();
        alertDialog.show();
    }

    @Override
    public void end() {
        forceStateNotSaved();
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, and the pop runs at once instead of
        // being queued.
        getFragmentManager().popBackStackImmediate(null, 1);
    }

    /**
     * 对话框关闭后结束当前页面
     */
    private void onReceiptDialogDismissed(DialogInterface dialog) {
        end();
    }

    /**
     * 更新找零
     */
    @Override
    public void showOddChange(String change) {
        mChange.setText(change);
    }

    @Override
    public void printRecripts(String tradeId) {
        // Replaces whatever alertDialog held, without the isDialogShowing check that the
        // settlement dialog uses.
        alertDialog = new CrashSalePrintReceiptsDialog(getActivity());
        ((CrashSalePrintReceiptsDialog) alertDialog).setOnDismissListener(dialog ->
                onReceiptDialogDismissed(dialog)
        );
        ((CrashSalePrintReceiptsDialog) alertDialog).setTradeId(tradeId);
        ((CrashSalePrintReceiptsDialog) alertDialog).showAndResume();
    }
}
