/*
 * Runs a screen that lists goods scanned between two warehouses, which the user picks in the
 * callOut and callIn spinners, and submits them through the presenter. presenter.init() is
 * expected to call back initVieWithValue, which fills both spinners and creates the list adapter.
 * After that, barcodes arrive from the EventBus or the input dialog and go to
 * presenter.searchGoods. The presenter answers through refreshList, setAllocationNum and
 * deleteDialog. Bus registration lasts only from onResume to onPause, and the summary line is
 * recomputed from the adapter's items after every list change.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.adapter.TransferAdapter;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IDefaultPositionAllocationPresenter;
import com.telvodor.pda2.library.view.IDefaultPositionAllocationView;
import com.telvodor.pda2.ui.dialog.AllocationNumDialog;
import com.telvodor.pda2.ui.widget.AutoLogText;

import app.util.EventBus;
import app.util.collect.ListUtils;
import app.util.text.StringUtils;
import app.util.DecimalMath;

import java.util.List;

public class DefaultPositionAllocationFragment extends BaseFragment2<IDefaultPositionAllocationPresenter> implements IDefaultPositionAllocationView {

    @BindView(R.id.list_view)
    ListView mListView;

    @BindView(R.id.allocation_call_in)
    Spinner callIn;
    @BindView(R.id.allocation_call_out)
    Spinner callOut;

    @BindView(R.id.tv_summary)
    TextView mSummary;
    @BindView(R.id.tv_sure_refund_goods)
    AutoLogText mSureSubmit;
    @BindView(R.id.empty_view)
    TextView emptyView;

    private TransferAdapter adapter;

    /**
     * Kept as a field so setAllocationNum can refuse to open a second quantity dialog while one is
     * still showing.
     */
    public AllocationNumDialog allocationDialog = null;

    @Override
    public int getIdentity() {
        return 96;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.DefaultPositionAllocationPresenter";
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.warehouse_allocation_f_default_position_transfer));

        mSureSubmit.setText(getString(R.string.p_submit));
        mListView.setEmptyView(emptyView);
        // The list adapter is only created in initVieWithValue, so until that callback runs
        // `adapter` is null; updateSummary tolerates this and shows zeros.
        presenter.init();
        mSureSubmit.setOnClickListener(v -> onSubmitClick(v));
    }

    private void onSubmitClick(View v) {
        // Warehouses are passed as callOut first and callIn second, the same order searchGoods
        // uses. An empty spinner yields a null item, which the cast lets through.
        presenter.submitInfo((Warehouse) callOut.getSelectedItem(), (Warehouse) callIn.getSelectedItem());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_default_position_allocation;
    }

    @Override
    public void initVieWithValue(List<Warehouse> warehouses) {

        // One adapter instance backs both spinners, so they always list the same warehouses in the
        // same order.
        ArrayAdapter mListAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, warehouses);
        callIn.setAdapter(mListAdapter);
        callOut.setAdapter(mListAdapter);
        // Starts with no items; rows only arrive later through refreshList's setItems.
        adapter = new TransferAdapter(getSelf(), null);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(parent, view, position, id));
        mListView.setOnItemLongClickListener((parent, view, position, id) -> onListItemLongClick(parent, view, position, id));
        updateSummary();
    }

    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onItemClick(position);
    }

    private boolean onListItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return presenter.onItemLongClick(position);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add_goods, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        presenter.initMenu(menu);
    }

    @Override
    public void setMenuData(Menu menu) {
        // Of the items inflated from menu_add_goods, this screen shows barcode input and reset and
        // hides done and warehouse select.
        menu.findItem(R.id.action_done).setVisible(false);
        menu.findItem(R.id.action_barcode_input).setVisible(true);
        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_reset).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_barcode_input:
                showBarcodeInputDialog();
                break;
            case R.id.home:
                presenter.onBackPressed();
                break;
            case R.id.action_reset:
                presenter.resetData();
                break;
            // Unhandled items fall through to the superclass; the three handled cases return true
            // to consume the selection.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // Scans are dropped while the delete confirmation is open. deleteDialog stores that dialog
        // here and its dismiss listener clears it, which re-enables scanning.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // Empty barcodes never reach the presenter.
        if (!TextUtils.isEmpty(event.barcode)) {
            presenter.searchGoods((Warehouse) callOut.getSelectedItem(), (Warehouse) callIn.getSelectedItem(), event.barcode);
        }
    }

    public void showBarcodeInputDialog() {
        final EditText input = new EditText(getActivity());
        input.setHint(getString(R.string.barcode_f_input_barcode_please));

        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.barcode_f_barcode_input)).setView(input)
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onBarcodeInputConfirmed(input, dialog, which))
                .show();
    }

    private void onBarcodeInputConfirmed(EditText input, DialogInterface dialog, int which) {
        // The emptiness check runs before trim(), so input made only of spaces passes and is sent
        // as an empty string.
        if (!TextUtils.isEmpty(input.getText())) {
            presenter.searchGoods((Warehouse) callOut.getSelectedItem(), (Warehouse) callIn.getSelectedItem(), input.getText().toString().trim());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void deleteDialog(int position) {
        // Confirming deletes the row at the captured position. Any dismissal resets alertDialog to
        // null so onEvent handles scans again.
        alertDialog = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.warehouse_allocation_f_is_delete_current_goods))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                    presenter.deleteGoods(position);
                })
                .setOnDismissListener(dialog -> alertDialog = null)
                .create();
        alertDialog.show();
    }

    @Override
    public void setWareHouseEnable(boolean isEnable) {
        // Both spinners are always enabled or disabled together.
        callIn.setEnabled(isEnable);
        callOut.setEnabled(isEnable);
    }

    @Override
    public void refreshList(int position, List<Goods> goodses) {
        // The selected row is checked and scrolled into view, then the new list is handed to the
        // adapter. The summary is recomputed last, so it reads the items just set.
        adapter.notifyDataSetChanged();
        mListView.setItemChecked(position, true);
        mListView.smoothScrollToPosition(position);
        adapter.setItems(goodses);
        updateSummary();
    }

    /**
     * Builds the summary from two values. The count is the number of rows, for example three rows
     * give "3". The total starts at "0" and adds each row's num as a decimal string, trimming it
     * after every addition. With no adapter, both stay "0".
     */
    private void updateSummary() {
        List<Goods> goodses;
        String sum = "0", total = "0";
        if (adapter != null) {
            goodses = adapter.getItems();
            sum = String.valueOf(goodses.size());
            if (ListUtils.isNotEmpty(goodses)) {
                for (Goods goods : goodses) {
                    total = StringUtils.trimZeros(DecimalMath.add(total, goods.num));
                }
            }
        }
        // The summary resource receives exactly two arguments: the row count, then the quantity
        // total.
        mSummary.setText(String.format(getString(R.string.warehouse_allocation_f_goods_summary), sum, total));
    }

    @Override
    public void resetData() {
        adapter.notifyDataSetChanged();
        updateSummary();
    }

    @Override
    public void setAllocationNum(Goods goods, int position) {
        // Only one quantity dialog is shown at a time; a second request while it is open is
        // ignored.
        if (allocationDialog != null && allocationDialog.isShowing()) {
            return;
        }
        allocationDialog = new AllocationNumDialog(getActivity());
        allocationDialog.bindData(goods.stock_num, goods.stock_num, goods.num, position);
        allocationDialog.setListener(num -> applyAllocationNum(goods, num));
        allocationDialog.show();
    }

    /**
     * An empty input leaves goods.num unchanged but still refreshes the list. An input of zero
     * returns without any refresh. With stock_num "10", an input of "12" compares greater, shows
     * the toast and keeps the old num. An input of "4" becomes goods.num, followed by a refresh.
     */
    private void applyAllocationNum(Goods goods, String alreadyInputed) {
        if (!StringUtils.isEmpty(alreadyInputed)) {
            if (DecimalMath.compare(alreadyInputed, "0") == 0) {
                return;
            } else if (DecimalMath.compare(alreadyInputed, goods.stock_num) > 0) {
                toast(getString(R.string.transfer_f_transfer_num_cant_more_than_stock_num));
                return;
            } else {
                goods.num = alreadyInputed;
            }
        }
        resetData();
    }
}
