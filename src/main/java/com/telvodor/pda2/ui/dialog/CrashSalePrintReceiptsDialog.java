/*
 * Shows a non-cancelable MVP dialog with receipt-printing progress for a trade, and forwards the
 * user's actions to a presenter that MvpDialog creates from the class name returned below. The
 * caller passes the trade id with setTradeId, then calls showAndResume, which shows the dialog
 * before resuming the presenter. The presenter then drives the message and spinner through
 * showPrintingInfo and closes the dialog through endSelf.
 */
package com.telvodor.pda2.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.presenter.ICrashSalePrintReceiptsPresenter;
import com.telvodor.pda2.library.view.ICrashSalePrintReceiptsView;
import com.telvodor.zxing.ScanActivity;

public class CrashSalePrintReceiptsDialog extends MvpDialog<ICrashSalePrintReceiptsPresenter> implements ICrashSalePrintReceiptsView {

    TextView messageText;
    TextView stopText;
    Button retryButton;
    Button scanButton;
    private ProgressBar progressBar;

    public CrashSalePrintReceiptsDialog(Context context) {
        super(context);

        View root = LayoutInflater.from(context).inflate(R.layout.dialog_crash_sale_print_receipts, null);
        setContentView(root);
        // Neither outside touches nor the back key close the dialog; endSelf dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        messageText = (TextView) root.findViewById(R.id.tv_message);
        stopText = (TextView) root.findViewById(R.id.tv_stop);
        retryButton = (Button) root.findViewById(R.id.bt_retry);
        scanButton = (Button) root.findViewById(R.id.bt_scan_QR_code);
        stopText.setOnClickListener(this::onStopClick);
        retryButton.setOnClickListener(this::onRetryClick);
        // The cast needs the dialog to be built with an Activity context, or the click throws
        // ClassCastException. The scan result for request code 51 is delivered to that Activity's
        // onActivityResult, not to this dialog.
        scanButton.setOnClickListener(v -> {
            Intent intent = new Intent(context,ScanActivity.class);
            ((Activity) context).startActivityForResult(intent,51);
        });

    }

    /**
     * Stop and retry both pass "1" as the second argument and differ only in the first code: 1 for
     * stop, 2 for retry.
     */
    private void onStopClick(View view) {
        presenter.onClick(1, "1");
    }

    private void onRetryClick(View view) {
        presenter.onClick(2, "1");
    }

    @Override
    public int getIdentity() {
        return 177;
    }

    @Override
    public void endSelf() {
        dismiss();
    }

    public void setTradeId(String tradeId) {
        presenter.initTradeId(tradeId);
    }

    public void showAndResume() {
        this.show();
        presenter.onResume();
    }

    /**
     * showRogress switches the spinner between VISIBLE and GONE, so a hidden spinner also gives up
     * its layout space.
     */
    @Override
    public void showPrintingInfo(String msg, boolean showRogress) {
        messageText.setText(msg);
        if (showRogress) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public String getPresenterClassName() {
        return "com.telvodor.pda2.presenter.presenter.order.CrashSalePrintReceiptsPresenter";
    }
}
