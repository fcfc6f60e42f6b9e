/*
 * Drives a JIT return-to-stock screen made of bill header texts with box and quantity counts, a
 * box number line, summary counts and a RecyclerView of entries. Buttons, menu items and the bill
 * picker each pass a numeric code to the presenter. The presenter answers through setText,
 * showBillMessage, showSummaryMessage, refreshListView and the dialogs here. initWithData must
 * supply the list before refreshListView or resetView run, because both use the adapter it
 * creates.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.JitReturnAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.JITReturnInfo;
import com.telvodor.pda2.library.presenter.IJITReturnToWareousePresenter;
import com.telvodor.pda2.library.view.IJITReturnToWarehouseView;

import app.util.text.StringUtils;

import java.util.List;

/**
 * JIT退货入库
 */

public class JITReturnToWarehouseFragment extends BaseFragment2<IJITReturnToWareousePresenter> implements IJITReturnToWarehouseView {
    @BindView(R.id.tv_bill_no)
    TextView mTvBillNo;
    @BindView(R.id.tv_all_box_num)
    TextView mTvAllBoxNum;
    @BindView(R.id.tv_un_box_num)
    TextView mTvUnBoxNum;
    @BindView(R.id.tv_all_num)
    TextView mTvAllNum;
    @BindView(R.id.tv_un_num)
    TextView mTvUnNum;
    @BindView(R.id.tv_box_no)
    TextView mTvBoxNo;
    @BindView(R.id.btn_clear)
    Button mBtnClear;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_abnormal_num)
    TextView mTvAbnormalNum;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.btn_next_box)
    Button mBtnNextBox;
    /**
     * Null until initWithData builds it around the list passed in data[0].
     */
    JitReturnAdapter adapter;

    @Override
    public void initWithData(Object... data) {
        // data[0] must be a List of the entries to show; this also sets up the RecyclerView's
        // layout manager and adapter.
        adapter = new JitReturnAdapter(getSelf(), (List) data[0]);
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRvList.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jit_return_to_warehouse;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 opens barcode input from the overflow menu, and id 2 submits through an
        // always-visible icon; onOptionsItemSelected maps the same ids.
        menu.add(0, 1, 0, getString(R.string.barcode_f_input_barcode)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, 2, 0, getString(R.string.p_submit)).setIcon(R.drawable.ic_done_white_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                showBarcodeInputDialog();
                return true;
            case 2:
                presenter.onClick(2, null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.jit_return_goods_stockin_f_title));
        setHasOptionsMenu(true);
        flags = 32;
        // Clear sends code 1 and next box sends code 3; submit from the menu sends code 2.
        mBtnClear.setOnClickListener(v -> onClearClick(v));
        mBtnNextBox.setOnClickListener(v -> onNextBoxClick(v));
        presenter.init();
    }

    private void onClearClick(View v) {
        presenter.onClick(1, null);
    }

    private void onNextBoxClick(View v) {
        presenter.onClick(3, null);
    }

    @Override
    public void popBillSelectDialog(final List<JITReturnInfo> list) {
        // Labels are built in list order, so the index the dialog reports maps straight back to
        // the same JITReturnInfo in onBillSelected.
        final String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).vph_refund_no;
        }
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.jit_return_goods_stockin_f_select_order))
                .setItems(items, (dialog, which) -> onBillSelected(list, dialog, which))
                .setOnDismissListener(dialog -> onBillDialogDismissed(dialog))
                .create();

        alertDialog.show();
    }

    private void onBillSelected(List<JITReturnInfo> list, DialogInterface dialog, int which) {
        presenter.onItemSelect(5, list.get(which));
    }

    private void onBillDialogDismissed(DialogInterface dialog) {
        // Clearing the shared field lets other code see that no dialog is open.
        alertDialog = null;
    }

    @Override
    public void refreshListView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void resetView() {
        // setText(4, "") restores the scan-box prompt instead of leaving the box line blank. The
        // list is then redrawn with whatever data the adapter holds.
        mTvAllNum.setText("");
        setText(4, "");
        mTvUnNum.setText("");
        mTvBillNo.setText("");
        mTvNum.setText("");
        mTvUnBoxNum.setText("");
        mTvAllBoxNum.setText("");
        mTvAbnormalNum.setText("");
        mTvTotalNum.setText("");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToPosition(int posGoods) {
        mRvList.smoothScrollToPosition(posGoods);
    }

    @Override
    public void setText(int resId, String text) {
        // Only code 4 changes anything, and it replaces empty text with the scan-box prompt. Case
        // 4 falls into the empty cases below, which do nothing further.
        switch (resId) {
            case 4:
                if (StringUtils.isEmpty(text)) {
                    text = getString(R.string.jit_return_goods_stockin_f_scan_box_no);
                }
                mTvBoxNo.setText(text);
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            default:
                break;
        }
    }

    @Override
    public void showBillMessage(String vph_refund_no, String num1, String num2, String num3, String num4) {
        mTvBillNo.setText(vph_refund_no);
        mTvAllBoxNum.setText(num1);
        mTvUnBoxNum.setText(num2);
        mTvAllNum.setText(num3);
        mTvUnNum.setText(num4);
    }

    @Override
    public void showSummaryMessage(String num1, String num2, String num3) {
        // The argument order differs from the display order here: num2 goes to mTvNum and num3 to
        // mTvAbnormalNum.
        mTvTotalNum.setText(num1);
        mTvAbnormalNum.setText(num3);
        mTvNum.setText(num2);
    }

    @Override
    public int getIdentity() {
        return 150;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.JITReturnToWarehousePresenter";
    }
}
