/*
 * Screen for sorting received stall goods, wired to an IArrivalGoodsSortingPresenter. Text typed
 * into either input is trimmed and passed to onEvent as a BarcodeEvent, while the sound box
 * checkbox and the scan type radio group report their state to the presenter. The presenter drives
 * the screen through showView, showOrderMessage, setText and popPrintDialog. These toggle between
 * the two content panels and a menu item that is visible only with the second panel. Dismissing
 * the print dialog calls presenter.afterPrePrintSuccess.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ArrivalGoodsSortingAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.LogisticsInfo;
import com.telvodor.pda2.library.bean.StallTradeInfo;
import com.telvodor.pda2.library.presenter.IArrivalGoodsSortingPresenter;
import com.telvodor.pda2.library.view.IArrivalGoodsSortingView;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog;

import app.util.text.StringUtils;

import java.util.List;

/**
 * 档口收货分拣
 */
public class ArrivalGoodsSortingFragment extends BaseFragment2<IArrivalGoodsSortingPresenter> implements IArrivalGoodsSortingView {

    @BindView(R.id.et_input1)
    EditText mEtInput1;
    @BindView(R.id.cb_sound_box)
    CheckBox mCbSoundBox;

    @BindView(R.id.tv_bill_no)
    TextView mTvBillNo;
    @BindView(R.id.tv_pay_date)
    TextView mTvPayDate;
    @BindView(R.id.tv_box_no)
    TextView mTvBoxNo;
    @BindView(R.id.tv_bill_status)
    TextView mTvBillStatus;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.et_input2)
    EditText mEtInput2;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.btn_search)
    Button mBtnSearch;
    @BindView(R.id.tv_all_num)
    TextView mTvAllNum;
    @BindView(R.id.tv_arrival_num)
    TextView mTvArrivalNum;

    @BindView(R.id.ll_view1)
    LinearLayout mLlView1;
    @BindView(R.id.ll_view2)
    LinearLayout mLlView2;
    @BindView(R.id.rg_scan_type)
    RadioGroup mRgScanType;

    /**
     * Created in initWithValue, which expects value[0] to be the list the adapter shows.
     */
    ArrivalGoodsSortingAdapter goodsAdapter;

    @Override
    public int getIdentity() {
        return 156;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.ArrivalGoodsSortingPresenter";
    }

    @Override
    public void initWithValue(Object... value) {

        goodsAdapter = new ArrivalGoodsSortingAdapter(getSelf(), (List) value[0]);
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRvList.setAdapter(goodsAdapter);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Item 1 starts hidden and is shown only by showView type 9; setText with view id 10
        // renames it.
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.stall_arrival_unique_code)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == 1) {
            // Passes null, whereas the radio group passes "0" or "1".
            presenter.setScanType(null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_arrival_goods_sorting;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        setTitle(getString(R.string.stall_arrival_sorting_f_title));

        mBtnSubmit.setOnClickListener(this::onSubmitClick);
        mBtnSearch.setOnClickListener(this::onSearchClick);
        // The checkbox is set before its listener is attached, so restoring the saved state does
        // not call presenter.onClick.
        mCbSoundBox.setChecked(presenter.getIsSoundBox());
        mCbSoundBox.setOnCheckedChangeListener(this::onSoundBoxChanged);
        mRgScanType.setOnCheckedChangeListener(this::onScanTypeChanged);
    }

    private void onSubmitClick(View view) {

        if (StringUtils.isEmpty(mEtInput1.getText().toString().trim()))
            return;

        onEvent(new BarcodeEvent(mEtInput1.getText().toString().trim()));
    }

    private void onSearchClick(View view) {

        // Unlike submit, search is ignored while a dialog is showing.
        if (isDialogShowing())
            return;

        if (StringUtils.isEmpty(mEtInput2.getText().toString().trim()))
            return;

        onEvent(new BarcodeEvent(mEtInput2.getText().toString().trim()));
    }

    private void onSoundBoxChanged(CompoundButton compoundButton, boolean isChecked) {

        presenter.onClick(2, isChecked ? "1" : "0");
    }

    private void onScanTypeChanged(RadioGroup radioGroup, int checkedId) {

        // Any checked id other than rb_unicode sends "1", including rb_barcode and -1 when the
        // group is cleared.
        presenter.setScanType(checkedId == R.id.rb_unicode ? "0" : "1");
    }

    @Override
    public void popPrintDialog(List<LogisticsInfo> list) {

        BatchPrintDialog printDialog = new BatchPrintDialog(getSelf());

        printDialog.setPrintList2(list);

        printDialog.startPrint();

        alertDialog = printDialog;

        // The dismiss listener is attached after startPrint and reports to the presenter whichever
        // way the dialog is dismissed.
        printDialog.setOnDismissListener(this::onPrintDialogDismissed);
    }

    private void onPrintDialogDismissed(DialogInterface dialog) {

        presenter.afterPrePrintSuccess();
    }

    @Override
    public void setText(int viewId, String text) {

        super.setText(viewId, text);

        if (viewId == 10) {

            // Relies on optionsMenu already holding item 1, so this must come after
            // onCreateOptionsMenu.
            optionsMenu.findItem(1).setTitle(text);
        }
    }

    @Override
    public void showOrderMessage(StallTradeInfo info) {

        // Switches to the second panel and shows the menu item before the fields are filled.
        showView(9, true);

        mTvBillNo.setText(info.trade_no);
        mTvPayDate.setText(info.pay_time);
        mTvBoxNo.setText(info.box_no);

        // error_msg and is_complete must be non-null. An empty error_msg shows the completeness
        // text; otherwise the error itself is shown.
        if (info.error_msg.isEmpty())
            mTvBillStatus.setText(getString(info.is_complete.equals("0") ? R.string.stall_arrival_order_out_of_stock : R.string.stall_arrival_order_complete));
        else
            mTvBillStatus.setText(info.error_msg);
        // The colour follows is_complete even when an error is shown: is_complete "1" with no
        // error gives the complete text in green, and is_complete "0" with an error gives the
        // error text in red.
        mTvBillStatus.setTextColor(getResources().getColor(info.is_complete.equals("0") ? R.color.red : R.color.green));

        mTvAllNum.setText(info.goods_count);
        mTvArrivalNum.setText(info.arrived_count);
    }

    @Override
    public void showView(int type, boolean show) {

        // The show flag only matters for type 11; types 8 and 9 ignore it, and any other type
        // changes nothing.
        switch (type) {
            case 8:
                optionsMenu.findItem(1).setVisible(false);
                mLlView1.setVisibility(View.VISIBLE);
                mLlView2.setVisibility(View.GONE);
                break;
            case 9:
                optionsMenu.findItem(1).setVisible(true);
                mLlView2.setVisibility(View.VISIBLE);
                mLlView1.setVisibility(View.GONE);
                break;
            case 11:
                mRgScanType.check(show ? R.id.rb_unicode : R.id.rb_barcode);
                break;
        }
    }
}
