/*
 * A screen that lists sorting orders for printing and passes every user action to a presenter as a
 * numeric action code, then draws whatever the presenter sends back through popDialog and
 * refreshView. initViews gives the presenter the screen's arguments and attaches the click
 * listeners. Refresh code 1 creates the list adapter, while codes 0 and 2 reuse it, so code 1 must
 * arrive first. A confirm dialog reports back with code 6 and a batch-print dialog with code 2,
 * and an always-visible menu item sends code 61.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SortingOrderAdapter2;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog2;
import com.telvodor.pda2.ui.widget.ClearEditView;

import java.util.ArrayList;
import java.util.List;

public class OrderPrintDetailFragment extends BaseFragment {
    @BindView(R.id.listview) ListView listView;
    @BindView(R.id.stock_out) ClearEditView evStockOut;
    @BindView(R.id.search_print) Button searchPrint;
    @BindView(R.id.batchprint_start) EditText start;
    @BindView(R.id.batchprint_end) EditText end;
    @BindView(R.id.show_num) TextView showNum;
    @BindView(R.id.start_print) Button startPrint;

    SortingOrderAdapter2 printAdapter;

    @Override
    public int getIndentity() {
        return 52;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_print_detail;
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        setTitle(getString(R.string.missing_order_print_f_title));
        setHasOptionsMenu(true);
        // The arguments reach the presenter before any listener is attached, so no click can
        // arrive ahead of them.
        presenter.initWithValue(getExtraArgs());

        listView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(parent, view, position, id));
        searchPrint.setOnClickListener(v -> onSearchPrintClick(v));
        startPrint.setOnClickListener(v -> onStartPrintClick(v));
    }

    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row position is sent with action 7; the row data itself stays in the adapter.
        presenter.onClick(7, position);
    }

    private void onSearchPrintClick(View v) {
        // The field's Editable is passed as is, not trimmed or turned into a String.
        presenter.onClick(1, evStockOut.getText());
    }

    private void onStartPrintClick(View v) {
        // The range start and end are passed raw, and the presenter checks them.
        presenter.submit(start.getText(), end.getText());
    }

    @Override
    public void popDialog(int action, final Object data) {
        switch (action){
            case 0:
                showConfirmDialog(data);
                break;
            case 26:
                showSortingOrderDialog((ArrayList<SortingOrder>)data);
                break;
            default:
                super.popDialog(action, data);
                break;
        }
    }

    private void showConfirmDialog(Object data) {
        // The data must be an Object[] whose slot 0 is a boxed int and slot 1 is the message. For
        // example, {3, "text"} shows "text", and OK later sends 3 with code 6.
        Object[] objects = (Object[]) data;
        int numState = (int) objects[0];
        String message = String.valueOf(objects[1]);

        // If a dialog is already showing, this request is dropped, not queued.
        if (dialog != null && dialog.isShowing()){
            return;
        }
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(getString(R.string.p_ok), (dialogInterface, i) -> onPrintConfirmed(numState, dialogInterface, i))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .create();
        dialog.show();
    }

    private void onPrintConfirmed(int numState, DialogInterface dialogInterface, int i) {
        presenter.onClick(6, numState);
    }

    private void showSortingOrderDialog(ArrayList<SortingOrder> sortingOrders) {
        // The dialog gets its orders and starts printing before its dismiss listener is set.
        BatchPrintDialog2 batchPrintDialog = new BatchPrintDialog2(getActivity());
        batchPrintDialog.setSortingOrders(sortingOrders);
        batchPrintDialog.startPrinting();
        // Dismissing the print dialog sends code 2 with null.
        batchPrintDialog.setOnDismissListener(dialogInterface -> onSortDialogDismissed(dialogInterface));
    }

    private void onSortDialogDismissed(DialogInterface dialogInterface) {
        presenter.onClick(2, null);
    }

    @Override
    public void refreshView(int requestCode, Object data) {
        switch (requestCode){
            case 0:
                // Code 0 refills the existing adapter, so code 1 must have created it first.
                printAdapter.setItems((List<SortingOrder>) data);
                printAdapter.notifyDataSetChanged();
                // The count is appended straight after the label text, so 12 rows show the label
                // followed by 12.
                showNum.setText(getString(R.string.missing_order_print_f_list_size) + printAdapter.getCount());
                break;
            case 1:
                printAdapter = new SortingOrderAdapter2((List<SortingOrder>) data);
                listView.setAdapter(printAdapter);
                showNum.setText(getString(R.string.missing_order_print_f_list_size) + printAdapter.getCount());
                break;
            case 2:
                // Code 2 clears the search field and redraws the list without changing its items.
                evStockOut.setText("");
                printAdapter.notifyDataSetChanged();
                showNum.setText(getString(R.string.missing_order_print_f_list_size) + printAdapter.getCount());
                break;
            default:
                super.refreshView(requestCode, data);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 is the id matched in onOptionsItemSelected. SHOW_AS_ACTION_ALWAYS keeps it on
        // the action bar and out of the overflow menu.
        menu.add(0 , 1 , 0 , getString(R.string.missing_order_print_f_make_up_for_all))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only item 1 is handled here and returns true; every other id goes to the superclass.
        if (id == 1){
            presenter.onClick(61, null);
        }
        else{
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
