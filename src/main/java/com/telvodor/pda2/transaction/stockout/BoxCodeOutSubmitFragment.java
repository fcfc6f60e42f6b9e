/*
 * Runs the box-code stock-out screen: barcodes from the scanner or the typed-entry dialog go to
 * the presenter under code 49, and the presenter answers through refreshView (show box details or
 * submit) and popDialog (confirmation dialogs). The list shows box details, and tapping a row
 * sends its position to the presenter. Most menu, back and dialog actions become presenter.onClick
 * calls with numeric codes. findPage turns page ids into detail fragments. The inherited dialog
 * field holds the open dialog: popDialog dismisses it and the submit dialog's dismiss listener
 * resets it.
 */
package com.telvodor.pda2.transaction.stockout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.BoxMenuDetailAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.transaction.stockin.BoxCodeDetailFragment;
import com.telvodor.pda2.transaction.stockin.BoxGoodsDetailFragment;
import com.telvodor.pda2.ui.fragment.BaseAddGoodsFragment;

import app.util.text.StringUtils;

import java.util.ArrayList;

public class BoxCodeOutSubmitFragment extends BaseAddGoodsFragment {

    /**
     * Filled by BoxCodeOutSubmitFragment_ViewBinding from the layout, together with empty_view;
     * both stay null until that binding runs.
     */
    @BindView(R.id.boxListView)
    ListView boxListView;

    @BindView(R.id.empty_view)
    TextView empty_view;

    @Override
    public void bindItemLongClickListener() {
        // Returning true consumes the long press without doing anything, so it does not also count
        // as a row click.
        boxListView.setOnItemLongClickListener((parent, view, position, id) -> true);
    }

    @Override
    public void initListView() {
        // Stores the new adapter in goodsAdapter, because reset later clears and reattaches that
        // same instance.
        boxListView.setOnItemClickListener((parent, view, position, id) -> onBoxItemClick(parent, view, position, id));
        bindItemLongClickListener();
        goodsAdapter = createAdapter();
        boxListView.setAdapter(goodsAdapter);
    }

    @Override
    public ListBaseAdapter createAdapter() {
        // Starts with a null item list; rows appear only when refreshView receives box details.
        return new BoxMenuDetailAdapter(null);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when a presenter exists, and the presenter decides what happens;
        // 35 is also the id popDialog turns into the "task not submitted" dialog.
        if (presenter != null) {
            presenter.onClick(35, 0);
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // Uses the same code 49 as typed input from showBarcodeInputDialog2, so both entry paths
        // behave alike.
        presenter.onClick(49, event.barcode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids 1 and 60 are plain numbers, not resource ids; home goes through onBackPressed so the
        // toolbar arrow and the back key act the same.
        switch (item.getItemId()) {
            case 1:
                presenter.onClick(16, 0);
                return true;
            case 60:
                presenter.onClick(21, "");
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_barcode_input:
                showBarcodeInputDialog2();
                return true;
            case R.id.action_havesubmit_goods:
                presenter.onClick(26, 0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The empty view is attached before initListView so an empty list shows the scan prompt;
        // the presenter gets the extra arguments last, once the adapter exists.
        setTitle(getString(R.string.box_code_stockout_f_title));
        empty_view.setText(getString(R.string.box_code_stockout_f_scan_box_code));
        boxListView.setEmptyView(empty_view);
        initListView();
        presenter.initWithValue(getExtraArgs());
    }

    @Override
    public void popDialog(int id, Object obj) {
        // Closes any dialog still showing, so at most one dialog tracked here is open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        switch (id) {
            case 13:
                // For id 13, obj must be an Integer order count; null fails on unboxing. With 0
                // the dialog asks only to confirm completion and has one button; with 3 it offers
                // completion or continuing, and the "continue" button passes the same obj back.
                int totalOrders = (int) obj;
                String message = totalOrders > 0 ? getString(R.string.box_code_stockout_f_complete_order_or_submit) :
                        getString(R.string.box_code_stockout_f_sure_complete_order);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.box_code_stockout_f_submit_stockout_order))
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.box_code_stockout_f_complete_stockout_order),
                                (dialog, which) -> onCompleteOrderClick(dialog, which))
                        .setOnDismissListener(dialog -> onSubmitDialogDismissed(dialog));
                if (totalOrders > 0) {
                    builder.setNegativeButton(getString(R.string.box_code_stockin_f_continue_add_goods),
                            (dialog, which) -> onContinueAddClick(obj, dialog, which));
                }
                builder.create().show();
                break;
            case 35:
                // Uses the platform AlertDialog; "complete" sends 31 with 3, "submit report" sends
                // 31 with 0, and "give up" closes the page without telling the presenter.
                new AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.box_code_stockin_f_task_not_submitted_abandon))
                        .setPositiveButton(getString(R.string.box_code_stockout_f_complete_stockout_order),
                                (dialog, which) -> onCompleteStockoutClick(dialog, which))
                        .setNegativeButton(getString(R.string.p_give_up), (dialog, which) -> onGiveUpClick(dialog, which))
                        .setNeutralButton(getString(R.string.box_code_stockin_f_submit_this_report),
                                (dialog, which) -> onSubmitReportClick(dialog, which))
                        .show();
                break;
            default:
                super.popDialog(id, obj);
        }
    }

    @Override
    public void refreshView(int viewId, Object obj) {
        switch (viewId) {
            // Any viewId other than 0 and 49 is ignored.
            case 0:
                presenter.submit(obj);
                break;
            case 49:
                // Each call attaches a new adapter built from the list, and the goodsAdapter field
                // is left as it was; reset later attaches goodsAdapter again.
                ArrayList boxDetails = (ArrayList) obj;
                boxListView.setAdapter(new BoxMenuDetailAdapter(boxDetails));
                break;
        }
    }

    @Override
    public void reset() {
        // Clears the items, reattaches and redraws the list, rebuilds the options menu, then
        // closes the page with endSelf.
        goodsAdapter.getItems().clear();
        boxListView.setAdapter(goodsAdapter);
        goodsAdapter.notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
        endSelf();
    }

    @Override
    public void setMenuData(Menu menu, Object... params) {
        // The base class sets up the menu first, then this screen hides warehouse select and reset
        // and shows done, barcode input and submitted goods.
        super.setMenuData(menu, params);
        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_reset).setVisible(false);
        menu.findItem(R.id.action_done).setVisible(true);
        menu.findItem(R.id.action_barcode_input).setVisible(true);
        menu.findItem(R.id.action_havesubmit_goods).setVisible(true);
    }

    /**
     * Blank input is not sent. The emptiness check runs on the untrimmed text, so input made only
     * of spaces passes it and is sent as an empty string after trim.
     */
    private void showBarcodeInputDialog2() {
        final EditText odinBarcodeEdit = new EditText(getContext());
        odinBarcodeEdit.setHint(getString(R.string.barcode_f_input_barcode_please));
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.barcode_f_barcode_input))
                .setView(odinBarcodeEdit)
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                    if (!StringUtils.isEmpty(odinBarcodeEdit.getText().toString())) {
                        presenter.onClick(49, odinBarcodeEdit.getText().toString().trim());
                    }
                });
        builder.show();
    }

    private void onSubmitReportClick(DialogInterface dialog, int which) {
        presenter.onClick(31, 0);
    }

    private void onBoxItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the row position with code 9, the same id findPage maps to BoxGoodsDetailFragment.
        presenter.onItemClick(9, position);
    }

    private void onCompleteOrderClick(DialogInterface dialog, int which) {
        presenter.onClick(8, 3);
    }

    private void onSubmitDialogDismissed(DialogInterface dialog) {
        // Runs however the submit dialog closes, so popDialog never tries to dismiss a dialog that
        // is already gone.
        this.dialog = null;
    }

    private void onContinueAddClick(Object obj, DialogInterface dialog, int which) {
        // Passes the order count from popDialog back to the presenter.
        presenter.onClick(8, obj);
    }

    private void onCompleteStockoutClick(DialogInterface dialog, int which) {
        presenter.onClick(31, 3);
    }

    private void onGiveUpClick(DialogInterface dialog, int which) {
        endSelf();
    }

    @Override
    public MVPFragmentView findPage(int id) {
        switch (id) {
            case 0:
                return new BoxCodeDetailFragment();
            case 9:
                return new BoxGoodsDetailFragment();
            default:
                return super.findPage(id);
        }
    }

    @Override
    public int getIndentity() {
        return 108;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_code_out_submit;
    }
}
