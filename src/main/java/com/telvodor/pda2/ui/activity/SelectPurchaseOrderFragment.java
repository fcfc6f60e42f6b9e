/*
 * Lets the user pick a purchase order and hands the result back through an
 * IOnFragmentBackListener. An order can be tapped in a keyword-searched list, or found by a
 * barcode (typed in a dialog or scanned by camera) or by a start/end date range. The barcode and
 * date routes call goFragmentSafe with 0 and 1, the indices getPage maps to the barcode and time
 * fragments, and both fragments target this one with request code 1. Each route hands its result
 * to backListener, and endSelf then pops the back stack. While started, the fragment swaps the
 * host activity's toolbar for its own.
 */
package com.telvodor.pda2.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.PurchaseOrderAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.presenter.ISelectPurchaseOrderPresenter;
import com.telvodor.pda2.library.view.IOnFragmentBackListener;
import com.telvodor.pda2.library.view.ISelectPurchaseOrderView;
import com.telvodor.pda2.ui.fragment.SelectPurchaseOrderByBarcodeFragment;
import com.telvodor.pda2.ui.fragment.SelectPurchaseOrderByTimeFragment;

import app.log.FileLogger;
import app.util.CameraUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SelectPurchaseOrderFragment extends BaseFragment2<ISelectPurchaseOrderPresenter> implements ISelectPurchaseOrderView {

    @BindView(R.id.et_input)EditText mEtInput;
    @BindView(R.id.tv_search)TextView mTvSearch;
    @BindView(R.id.rv_list)RecyclerView mRlList;
    @BindView(R.id.tb_toolbar)Toolbar mToolbar;
    @BindView(R.id.btn_time)Button mBtnTime;
    @BindView(R.id.btn_goods)Button mBtnGoods;

    PurchaseOrderAdapter purchaseOrderAdapter;
    /**
     * barcodeDialog and barcodeInput belong to the barcode dialog shown most recently and stay
     * null until it first opens; onBarcodeConfirm and setText type 2 read barcodeInput.
     */
    AlertDialog barcodeDialog;
    EditText barcodeInput;
    /**
     * May be null; every use checks first, so a result is then dropped and the fragment still
     * closes.
     */
    IOnFragmentBackListener backListener;

    /**
     * 搜索按钮点击事件，获取关键词，执行搜索
     */
    private void onSearchClick(View view) {
        String keyword = StringUtils.isEmpty(mEtInput.getText()) ? "" : mEtInput.getText().toString();
        presenter.search(keyword);
    }

    /**
     * 点击扫描物品按钮，显示输入条码Dialog
     */
    private void showBarcodeInputDialog(View view) {
        // A new EditText per dialog, so text from an earlier dialog is not kept.
        barcodeInput = new EditText(getActivity());
        barcodeInput.setHint(getString(R.string.select_position_f_input_or_scan_code));
        AlertDialog.Builder builder = new AlertDialog.Builder(getSelf())
                .setTitle(getString(R.string.barcode_f_barcode_input))
                .setView(barcodeInput)
                .setPositiveButton(getString(R.string.p_ok),
                        (dialog, which) -> onBarcodeConfirm(dialog, which));
        // The camera button is offered only when a back camera exists.
        if (CameraUtils.hasBackCamera()) {
            builder.setNegativeButton(getString(R.string.p_scan_with_camera),
                    (dialog, which) -> onBarcodeCameraClick(dialog, which));
        }
        barcodeDialog = builder.show();
    }

    /**
     * 显示开始日期选择
     */
    private void showStartDatePicker(View view) {
        // Today's date; the start picker and later the end picker both open on it.
        final Calendar calendar = Calendar.getInstance();
        toast(getString(R.string.p_select_start_time));
        DatePickerDialog picker = new DatePickerDialog(getSelf(), (v, year, month, dayOfMonth) -> onStartDateSet(calendar, v, year, month, dayOfMonth),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    /**
     * 点击采购单记录，获取采购单号，通过回调返回
     */
    private void returnSelectedPurchaseNo(int position) {
        Bundle bundle = new Bundle();
        // Only the tapped order's purchase_no string is returned, under "purchase_no".
        bundle.putString("purchase_no", purchaseOrderAdapter.getPurchase(position).purchase_no);
        if (backListener != null) {
            backListener.onResult(bundle);
        }
        endSelf();
    }

    @Override
    public void endSelf() {
        forceStateNotSaved();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on this manager's back stack,
        // not only this fragment, and does so before returning.
        getFragmentManager().popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void initWithValue(Object... objects) {
        // objects[0] must be a List of orders; refreshListView needs this adapter to exist.
        purchaseOrderAdapter = new PurchaseOrderAdapter(getSelf(), (List)objects[0]);
        purchaseOrderAdapter.setSelectionListener(position -> returnSelectedPurchaseNo(position));
        mRlList.setAdapter(purchaseOrderAdapter);
        mRlList.setLayoutManager(new LinearLayoutManager(getSelf()));
    }

    /**
     * 确认条码输入
     */
    private void onBarcodeConfirm(DialogInterface dialog, int which) {
        // Empty input just returns; the dialog button still closes the dialog, and nothing is
        // searched.
        if (StringUtils.isEmpty(barcodeInput.getText())) {
            return;
        }
        FileLogger.logInfo("barcode input dialog:" + barcodeInput.getText().toString().trim());

        Bundle bundle = new Bundle();
        // The barcode is trimmed before it is logged and used, e.g. " 123 " becomes "123".
        bundle.putString("barcode", barcodeInput.getText().toString().trim());
        goFragmentSafe(0, bundle);
    }

    /**
     * 点击使用相机条码输入
     */
    private void onBarcodeCameraClick(DialogInterface dialog, int which) {
        startScan();
    }

    @Override
    public boolean isBarcodeDialogShowing() {
        return barcodeDialog != null && barcodeDialog.isShowing();
    }

    /**
     * 设置end时间选择，获取start和end时间，进入搜索流程
     */
    private void onEndDateSet(String start, DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, so month is shifted by one and month and day are padded to
        // two digits: year Y, month 2, day 5 gives "Y-03-05". The fixed locale keeps this format
        // independent of the device locale.
        String end = year + "-" + String.format(Locale.CHINA, "%02d", month + 1) + "-"
                + String.format(Locale.CHINA, "%02d", dayOfMonth);

        Bundle bundle = new Bundle();
        bundle.putString("start", start);
        bundle.putString("end", end);

        goFragmentSafe(1, bundle);
    }

    /**
     * 获取start时间，显示end时间选择
     */
    private void onStartDateSet(Calendar calendar, DatePicker view, int year, int month, int dayOfMonth) {
        final String start = year + "-" + String.format(Locale.CHINA, "%02d", month + 1) + "-"
                + String.format(Locale.CHINA, "%02d", dayOfMonth);
        toast(getString(R.string.p_select_end_time));
        // The lambda captures the start string, so the end callback has both dates when it builds
        // the search bundle.
        DatePickerDialog picker = new DatePickerDialog(getSelf(), (v, endYear, endMonth, endDayOfMonth) -> onEndDateSet(start, v, endYear, endMonth, endDayOfMonth),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 with RESULT_OK is handled like a typed barcode: its "barcode" extra opens
        // page 0.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            String barcode = data.getStringExtra("barcode");
            // 执行搜索
            Bundle bundle = new Bundle();
            bundle.putString("barcode", barcode);
            goFragmentSafe(0, bundle);
        }

        // Request code 1 is the one getPage gives both child pages; their result code 1 carries
        // extras that go whole to backListener before the fragment closes.
        if (requestCode == 1 && resultCode == 1) {
            if (backListener != null) {
                backListener.onResult(data.getExtras());
            }
            endSelf();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host must be a FragmentContainerActivity2 or the cast throws; its toolbar is hidden
        // and this fragment's toolbar becomes the action bar until onStop restores it.
        FragmentContainerActivity2 activityView = (FragmentContainerActivity2) getActivity();
        activityView.toolbar.setVisibility(View.GONE);
        activityView.setSupportActionBar(mToolbar);
        activityView.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentContainerActivity2 activityView = (FragmentContainerActivity2) getActivity();
        activityView.toolbar.setVisibility(View.VISIBLE);
        activityView.setSupportActionBar(activityView.toolbar);
        activityView.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initViews(View containView, Bundle savedInstanceState) {
        mTvSearch.setOnClickListener(v -> onSearchClick(v));
        mBtnGoods.setOnClickListener(v -> showBarcodeInputDialog(v));
        mBtnTime.setOnClickListener(v -> showStartDatePicker(v));
        // Listeners are set first, then the pending arguments go to the presenter.
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void refreshListView() {
        mRlList.smoothScrollToPosition(0);
        purchaseOrderAdapter.notifyDataSetChanged();
    }

    @Override
    public void setText(int type, String text) {
        super.setText(type, text);
        switch (type) {
            case 2:
                // Type 2 writes into the barcode dialog's field, so showBarcodeInputDialog must
                // have run; other types only reach super.
                barcodeInput.setText(text);
                break;
        }
    }

    @Override
    public MVPFragmentView getPage(int position) {
        switch (position) {
            case 0:
                SelectPurchaseOrderByBarcodeFragment byBarcodeFragment = new SelectPurchaseOrderByBarcodeFragment();
                byBarcodeFragment.setTargetFragment(this, 1);
                PurchaseOrderAdapter adapter = new PurchaseOrderAdapter(getSelf(), new ArrayList<>());
                // Only the barcode page's adapter shows numbers; both pages start from an empty
                // list, and other positions fall through to super.getPage.
                adapter.setShowNumber(true);
                byBarcodeFragment.setAdapter2(adapter);
                return byBarcodeFragment;
            case 1:
                SelectPurchaseOrderByTimeFragment byTimeFragment = new SelectPurchaseOrderByTimeFragment();
                byTimeFragment.setTargetFragment(this, 1);
                byTimeFragment.setAdapter3(new PurchaseOrderAdapter(getSelf(), new ArrayList<>()));
                return byTimeFragment;
        }
        return super.getPage(position);
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the fragment.
     */
    public SelectPurchaseOrderFragment setBackListener(IOnFragmentBackListener backListener) {
        this.backListener = backListener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_purchase_item;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.SelectPurchaseOrderPresenter";
    }

    @Override
    public int getIdentity() {
        return 164;
    }

}
