/*
 * Non-cancelable progress dialog for a batch print run, driven by a presenter through the
 * IBatchPrintView3 callbacks. Callers pass the print list and extra parameters to the presenter
 * through the chained setters, then startPrint shows the dialog and triggers the first send. The
 * presenter reports back through showPrintingInfo, showErrorInfo, popConfirmDialog and toast.
 * These switch the dialog between a progress state and an error state that offers retry and QR
 * scanning. The confirm popup returns its identity to the presenter, and the stop text simply
 * dismisses.
 */
package com.telvodor.pda2.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.LogisticsInfo;
import com.telvodor.pda2.library.presenter.IBatchPrintPresenter3;
import com.telvodor.pda2.library.view.IBatchPrintView3;
import com.telvodor.zxing.ScanActivity;

import app.ui.ToastUtils;
import app.util.SpeechHelper;

import java.util.List;
import java.util.Map;

public class BatchPrintDialog extends MvpDialog<IBatchPrintPresenter3> implements IBatchPrintView3 {
    public AppCompatDialog confirmDialog;
    private TextView messageText;
    private ProgressBar progressBar;
    private Button scanButton;
    private Button retryButton;

    public BatchPrintDialog(Context context) {
        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_batch_print3, null, false);
        this.setContentView(contentView);
        // Neither an outside touch nor the back key closes it, so dismissal goes through endSelf,
        // which the stop text calls.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        scanButton = contentView.findViewById(R.id.btn_scan_QR_code);
        retryButton = contentView.findViewById(R.id.btn_retry);
        TextView stopButton = contentView.findViewById(R.id.tv_stop);

        messageText = contentView.findViewById(R.id.tv_message);
        progressBar = contentView.findViewById(R.id.pb_progress);

        // The context must be an Activity or the cast throws; the scan result goes to that
        // Activity's onActivityResult under request code 51, not to this dialog.
        scanButton.setOnClickListener(v -> {
            Intent intent = new Intent(context, ScanActivity.class);
            ((Activity) context).startActivityForResult(intent, 51);
        });

        retryButton.setOnClickListener(this::onRetryClick);
        stopButton.setOnClickListener(this::onStopClick);
    }

    /**
     * Re-sends the whole print message through the presenter, the same call that startPrint makes.
     */
    private void onRetryClick(View v) {
        presenter.sendPrintMessage();
    }

    private void onStopClick(View v) {
        endSelf();
    }

    private void onPositiveClick(int identity, DialogInterface dialog, int which) {
        presenter.onConfirmClick(identity);
    }

    /**
     * Clearing the field on dismiss keeps the rule that a non-null confirmDialog is one still on
     * screen.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        confirmDialog = null;
    }

    @Override
    public String getPresenterClassName() {
        return "com.telvodor.pda2.presenter.presenter.BatchPrintPresenter3";
    }

    @Override
    public int getIdentity() {
        return 0;
    }

    /**
     * Call this and setAdditionalParams before startPrint, which sends at once.
     */
    public BatchPrintDialog setPrintList2(List<LogisticsInfo> list) {
        presenter.setPrintList(list);
        return this;
    }

    @Override
    public void endSelf() {
        dismiss();
    }

    public BatchPrintDialog setAdditionalParams(Map<String, String> additionalParams) {
        presenter.setAdditionalParams(additionalParams);
        return this;
    }

    /**
     * Shows first and then sends, so any view callback the presenter makes finds the dialog
     * already showing.
     */
    public BatchPrintDialog startPrint() {
        show();
        presenter.sendPrintMessage();
        return this;
    }

    /**
     * Builds a fresh popup on each call with a single positive button that hands identity back to
     * the presenter; cancelable decides whether the back key can close it.
     */
    @Override
    public void popConfirmDialog(int identity, String msg, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage(msg)
                .setPositiveButton("确定", (dialog, which) -> onPositiveClick(identity, dialog, which))
                .setOnDismissListener(this::onDialogDismissed);
        confirmDialog = builder.create();
        confirmDialog.setCancelable(cancelable);
        confirmDialog.show();
    }

    @Override
    public void showErrorInfo(String msg) {
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        scanButton.setVisibility(View.VISIBLE);
        messageText.setText(msg);
    }

    @Override
    public void showPrintingInfo(String msg) {
        scanButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        messageText.setText(msg);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.getInstance().showToast(context, msg);
        SpeechHelper.getInstance().speakTruncated(msg);
    }
}
