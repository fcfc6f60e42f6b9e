/*
 * Lists purchase orders with checkboxes and a select-all box, and submits the checked orders to
 * the presenter. The options menu offers two searches: a start and end date chosen in two pickers
 * opens page 1, and a barcode typed in a dialog or scanned opens page 0. Both searches also send
 * the presenter's warehouse and provider conditions. Both search pages are given this fragment as
 * target with request code 1, and a result of code 1 returns a single purchase, which is submitted
 * at once before this page ends. The presenter is found by the class-name key from
 * getPresenterKey.
 */
package com.telvodor.pda2.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.PurchaseSelectAdapter2;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.presenter.IBatchPurchaseStockinSelectBillPresenter;
import com.telvodor.pda2.library.view.IBatchPurchaseStockinSelectBillView;

import app.log.FileLogger;
import app.util.CameraUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BatchPurchaseStockinSelectBillFragment
        extends BaseFragment2<IBatchPurchaseStockinSelectBillPresenter>
        implements IBatchPurchaseStockinSelectBillView {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.cb_select_all)
    CheckBox mCbSelectAll;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Recreated each time the goods search is opened. setText with id 3 writes into it.
     */
    EditText barcodeInput;
    /**
     * Kept so isBarcodeDialogShowing can report whether the dialog is still open.
     */
    AlertDialog barcodeDialog;
    private PurchaseSelectAdapter2 adapter;

    @Override
    public void initWithValue(Object... params) {
        List purchaseOrderList = (List) params[0];
        adapter = new PurchaseSelectAdapter2(getSelf(), purchaseOrderList);
        // Keeps the select-all box in step with the row selections.
        adapter.setSelectionChangedListener(this::updateSelectAllState);
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRvList.setAdapter(adapter);
    }

    @Override
    public boolean isBarcodeDialogShowing() {
        return barcodeDialog != null && barcodeDialog.isShowing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A barcode arriving with request 10001 and RESULT_OK is handled like a typed barcode:
        // page 0 opens with the same warehouse and provider conditions.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            String barcode = data.getStringExtra("barcode");
            Bundle bundle = new Bundle();
            bundle.putString("barcode", barcode);
            bundle.putParcelable("warehouse", presenter.getWarehouseCondition());
            bundle.putParcelable("provider", presenter.getProviderCondition());
            goFragmentSafe(0, bundle);
        }

        //选择采购单页面返回的采购单直接提交
        if (requestCode == 1 && resultCode == 1) {
            // The single returned purchase is wrapped in a list, so submit takes the same input as
            // the submit button.
            List list = new ArrayList<>();
            list.add(data.getExtras().getParcelable("purchase"));
            presenter.submit(list);
            endSelf();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Item ids 1 and 2 are the cases matched in onOptionsItemSelected.
        menu.add(0, 1, 0, getString(R.string.batch_purchase_stock_in_f_query_by_time));
        menu.add(0, 2, 0, getString(R.string.batch_purchase_stock_in_f_query_by_goods));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Both pickers start at the current day, and the same Calendar is passed on to the
                // end picker.
                final Calendar chooseDate = Calendar.getInstance();
                toast(getString(R.string.p_select_start_time));
                final DatePickerDialog dialog = new DatePickerDialog(getSelf(),
                        (view, year, month, day) -> showEndDatePicker(chooseDate, view, year, month, day),
                        chooseDate.get(Calendar.YEAR), chooseDate.get(Calendar.MONTH), chooseDate.get(Calendar
                        .DAY_OF_MONTH));
                dialog.show();
                return true;
            case 2:
                barcodeInput = new EditText(getActivity());
                barcodeInput.setHint(getString(R.string.select_position_f_input_or_scan_code));

                AlertDialog.Builder builder = new AlertDialog.Builder(getSelf())
                        .setTitle(getString(R.string.barcode_f_barcode_input))
                        .setView(barcodeInput)
                        .setPositiveButton(getString(R.string.p_ok), this::onBarcodeConfirmed);
                // The scan button is added only when the device has a back camera.
                if (CameraUtils.hasBackCamera()) {
                    builder.setNegativeButton(getString(R.string.p_scan_with_camera), this::onScanButtonClicked);
                }
                barcodeDialog = builder.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.batch_purchase_stock_in_f_select_purchase));
        // The presenter is initialized before the click listeners are set.
        presenter.initWithData(getPendingArguments());
        mCbSelectAll.setOnClickListener(this::onSelectAllClicked);
        mBtnSubmit.setOnClickListener(this::onSubmitClicked);
    }

    @Override
    public void setText(int id, String text) {
        super.setText(id, text);
        // Only valid after the goods-search dialog has created barcodeInput; otherwise the field
        // is still null.
        if (id == 3) {
            this.barcodeInput.setText(text);
        }
    }

    private void onSelectAllClicked(View view) {
        // The click has already toggled the box, so its new state decides whether to select or
        // clear all rows.
        adapter.selectAll(mCbSelectAll.isChecked());
    }

    private void onSubmitClicked(View view) {
        presenter.submit(adapter.getSelectedItems());
    }

    private void updateSelectAllState() {
        mCbSelectAll.setChecked(adapter.isAllSelected());
    }

    /**
     * The picker's month is zero-based, so one is added. Example: month 0 and day 5 become "01"
     * and "05" in the yyyy-MM-dd string.
     */
    private void showEndDatePicker(Calendar chooseDate, DatePicker startView,
                                   int startYear, int startMonth, int startDay) {
        final String start = startYear + "-" + String.format(Locale.CHINA, "%02d", (startMonth + 1)) + "-" +
                String.format(Locale.CHINA, "%02d", startDay);
        toast(getString(R.string.p_select_end_time));
        DatePickerDialog dialog = new DatePickerDialog(getSelf(),
                (view, year, month, day) -> {
                    String end = year + "-" + String.format(Locale.CHINA, "%02d", (month + 1)) + "-" +
                            String.format(Locale.CHINA, "%02d", day);
                    Bundle bundle = new Bundle();
                    bundle.putString("start", start);
                    bundle.putString("end", end);
                    bundle.putParcelable("warehouse", presenter.getWarehouseCondition());
                    bundle.putParcelable("provider", presenter.getProviderCondition());
                    goFragmentSafe(1, bundle);
                },
                chooseDate.get(Calendar.YEAR), chooseDate.get(Calendar.MONTH), chooseDate.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void onBarcodeConfirmed(DialogInterface dialog, int which) {
        // Empty input is ignored; the dialog still closes, because it is the positive button.
        if (StringUtils.isEmpty(barcodeInput.getText())) {
            return;
        }
        FileLogger.logInfo("barcode input dialog:" + barcodeInput.getText().toString().trim());

        Bundle bundle = new Bundle();
        bundle.putString("barcode", barcodeInput.getText().toString().trim());
        bundle.putParcelable("warehouse", presenter.getWarehouseCondition());
        bundle.putParcelable("provider", presenter.getProviderCondition());
        goFragmentSafe(0, bundle);
    }

    private void onScanButtonClicked(DialogInterface dialog, int which) {
        startScan();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_batch_purchase_stockin_select_bill;
    }

    /**
     * Page ids: 1 is the time search, 0 the barcode search and 2 the submit page. Both search
     * pages get target request code 1, which onActivityResult checks, and a non-checkable empty
     * adapter to fill. Unknown ids return null.
     */
    @Override
    public MVPFragmentView getPage(int id) {
        switch (id) {
            case 1:
                SelectPurchaseOrderByTimeFragment orderByTimeFragment = new SelectPurchaseOrderByTimeFragment();
                orderByTimeFragment.setTargetFragment(this, 1);
                PurchaseSelectAdapter2 timeFragmentAdapter = new PurchaseSelectAdapter2(getSelf(), new ArrayList<>());
                timeFragmentAdapter.setCheckable(false);
                orderByTimeFragment.setAdapter3(timeFragmentAdapter);
                return orderByTimeFragment;
            case 0:
                SelectPurchaseOrderByBarcodeFragment purchaseOrderByBarcodeFragment = new SelectPurchaseOrderByBarcodeFragment();
                purchaseOrderByBarcodeFragment.setTargetFragment(this, 1);
                //给选择采购单界面传递一个没有数据且不可勾选的列表adapter
                PurchaseSelectAdapter2 purchaseAdapter = new PurchaseSelectAdapter2(getSelf(), new ArrayList<>());
                purchaseAdapter.setCheckable(false);
                purchaseOrderByBarcodeFragment.setAdapter2(purchaseAdapter);
                return purchaseOrderByBarcodeFragment;

            case 2:
                return new BatchPurchaseStockinSubmitFragment();
            default:
                return null;

        }
    }

    @Override
    public int getIdentity() {
        return 172;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.BatchPurchaseStockinSelectBillPresenter";
    }
}
