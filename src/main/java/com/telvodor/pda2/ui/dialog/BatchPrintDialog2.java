/*
 * Drives batch printing of sorting orders through an IBatchPrintPresenter. Callers hand it orders
 * with setSortingOrders, then startPrinting shows the dialog and calls presenter.onResume. The
 * presenter answers through the IBatchPrintView methods, which switch the screen between choosing
 * a printer address, printing in progress, errors and confirmation alerts; button clicks and list
 * long-presses go back to the presenter. The presenter's setting, read once in the constructor,
 * decides whether the close button moves to the next order or launches a QR scan. The printer
 * list's tag remembers which logistics entry its adapter was built for.
 */
package com.telvodor.pda2.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.presenter.IBatchPrintPresenter;
import com.telvodor.pda2.library.view.IBatchPrintView;
import com.telvodor.zxing.ScanActivity;

import java.util.ArrayList;
import java.util.List;

public class BatchPrintDialog2 extends MvpDialog<IBatchPrintPresenter> implements IBatchPrintView {

    public AppCompatDialog alertDialog;
    /**
     * Starts empty rather than null, so startPrinting does nothing until setSortingOrders has
     * supplied a non-empty list.
     */
    private List<SortingOrder> sortingOrders = new ArrayList<>();

    /**
     * Cached from presenter.getSetting() at construction; it also decides whether
     * showSelectedDefaultPrinterInfo updates the message.
     */
    private boolean settingEnabled;
    private Button closeButton;
    private ListView printerList;
    private TextView stopButton;
    private ProgressBar progressBar;
    private Button retryButton;
    private TextView messageView;


    public BatchPrintDialog2(final Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_batch_print, null);
        setContentView(view);

        // Neither outside touches nor the back key dismiss the dialog; closing goes through
        // endSelf.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        messageView = view.findViewById(R.id.message);
        retryButton = view.findViewById(R.id.retry);

        closeButton = view.findViewById(R.id.close);

        stopButton = view.findViewById(R.id.stop);
        progressBar = view.findViewById(R.id.progress);
        printerList = view.findViewById(R.id.pc_list);

        // The presenter is used inside the constructor, so it must be in place once super(context)
        // returns.
        settingEnabled = presenter.getSetting();

        if (settingEnabled) {

            closeButton.setText("下一单");

            closeButton.setOnClickListener(this::onNextClick);

        } else {

            closeButton.setText("扫描二维码");

            // The scan result comes back to the host Activity's onActivityResult with request code
            // 51, not to this dialog; context must be an Activity or the cast fails.
            closeButton.setOnClickListener(v -> {
                Intent intent = new Intent(context, ScanActivity.class);
                ((Activity) context).startActivityForResult(intent, 51);
            });

        }

        retryButton.setOnClickListener(this::onRetryClick);
        stopButton.setOnClickListener(this::onStopClick);

        retryButton.setOnLongClickListener(this::onRetryLongClick);
    }

    private void onNextClick(View view) {
        presenter.onClickNextButton();
    }

    private void onRetryClick(View view) {
        // Passes the checked row, which is ListView.INVALID_POSITION (-1) when nothing is checked.
        presenter.onClickRetryButton(printerList.getCheckedItemPosition());
    }

    private void onStopClick(View view) {
        presenter.onClickStopButton();
    }

    private boolean onRetryLongClick(View view) {
        // Resetting the tag to 0 makes the next showPrintersInfo rebuild the adapter, unless that
        // logistics_id is 0.
        printerList.setTag(0);
        presenter.onLongClickRetryButton();
        return true;
    }


    private void onConfirmClick(int orderId, DialogInterface dialog, int which) {
        presenter.onConfirmClick(orderId);
    }

    private void onAlertDismiss(DialogInterface dialog) {
        // Drops the reference so alertDialog only points at a confirm alert that is still open.
        alertDialog = null;

    }

    private boolean onPrinterLongClick(AdapterView parent, View view, int position, long id) {

        presenter.onLongClickListItem(position);
        return true;
    }

    @Override
    public void endSelf() {
        dismiss();
    }

    @Override
    public void popConfirmDialog(int index, String message, boolean cancelable) {

        alertDialog = new AlertDialog.Builder(getContext()).setMessage(
                message)
                .setPositiveButton("确定", (dialog, which) -> onConfirmClick(index, dialog, which))
                .setOnDismissListener(dialog -> onAlertDismiss(dialog))
                .create();

        alertDialog.setCancelable(cancelable);
        alertDialog.show();
    }

    public void setSortingOrders(List<SortingOrder> sortingOrders) {
        if (sortingOrders == null || sortingOrders.size() == 0)
            return;

        this.sortingOrders = sortingOrders;
        presenter.initSortingOrderList(sortingOrders);
    }

    public void setSortType(int type) {
        presenter.setSortType(type);
    }

    @Override
    public void showErrorInfo(String info) {

        printerList.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        messageView.setText(info);
    }

    @Override
    public void showPrintNextInfo() {

        printerList.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void showPrintersInfo(Logistics logistics) {

        printerList.setEnabled(true);
        printerList.setVisibility(View.VISIBLE);
        // The adapter is rebuilt only when the tag differs from this logistics_id. For example,
        // tag 7 with id 7 keeps the current list, while a null tag or id 9 rebuilds it.
        if (printerList.getTag() == null || (int) printerList.getTag() != logistics.logistics_id) {

            printerList.setTag(logistics.logistics_id);
            printerList.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_activated_1, logistics.ip_address_list));

            // With a single address, printing starts at once on row 0 and the method returns,
            // skipping the default-selection step and the long-press listener.
            if (logistics.ip_address_list.size() == 1) {
                presenter.onClickRetryButton(0);
                return;
            }

            printerList.setOnItemLongClickListener(this::onPrinterLongClick);
        }

        // A def of -1 selects nothing and instead shows retry and close so the user can pick; any
        // other value is used as a row index.
        if (logistics.def != -1) {
            printerList.setSelection(logistics.def);
        } else {
            retryButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPrintingInfo(String info) {

        // The list is locked while printing and enabled again by showErrorInfo, showPrintersInfo
        // or showSelectedDefaultPrinterInfo.
        printerList.setEnabled(false);
        retryButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(info);
    }

    @Override
    public void showSelectedDefaultPrinterInfo(String info) {

        printerList.setEnabled(true);

        if (settingEnabled) {
            messageView.setText(info);
        }

    }

    public void startPrinting() {


        // Does nothing unless setSortingOrders was given a non-empty list, because that method
        // ignores null or empty input.
        if (sortingOrders != null && sortingOrders.size() != 0) {
            show();
            presenter.onResume();
        }
    }

    @Override
    public int getIdentity() {
        return 40;
    }

    @Override
    public String getPresenterClassName() {
        return "com.telvodor.pda2.presenter.presenter.order.BatchPrintPresenter";
    }
}
