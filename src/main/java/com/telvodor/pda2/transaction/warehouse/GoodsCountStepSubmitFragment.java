/*
 * Lists the goods of a count step with a position search box above the list, and opens the dialogs
 * the presenter asks for: position pick, warehouse-change prompt, warehouse choice and
 * continue-or-complete submit. Search text reaches the presenter in four ways: the search button,
 * the Enter key, a scan while the box has focus, and a text watcher that fires on every change.
 * All dialogs share the base class's alertDialog field, and each dismiss listener sets it back to
 * null. getPage maps page 0 to a review screen and page 2 to the short-form item editor.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.adapter.GoodsOnShelvesAdapter3;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IGoodsCountStepSubmitPresenter;
import com.telvodor.pda2.library.view.IGoodsCountStepSubmitView;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.fragment.OtherStepOutReviewFragment;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.log.FileLogger;
import app.util.text.SimpleTextWatcher;
import app.util.text.StringUtils;

import java.util.List;

public class GoodsCountStepSubmitFragment extends BaseGoodsListFragment<IGoodsCountStepSubmitPresenter> implements IGoodsCountStepSubmitView
{
    /**
     * Set in inflateSummaryView, not by binding; initViews, setText and onEvent read both fields,
     * so that inflation must happen first.
     */
    private ClearEditView searchEdit;
    private Button searchButton;

    private void onSearchClick(View v) {
        presenter.onClickSearchPosition(String.valueOf(searchEdit.getText()));
    }

    /**
     * Sets the shared dialog field back to null when the position list closes, so the field never
     * holds a dismissed dialog.
     */
    private void onPositionDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onChangeWarehouseDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * Called by the OK button of showPromptChangeInfoDialog; Cancel has no listener and only
     * closes the prompt.
     */
    private void onChangeWarehouseConfirm(DialogInterface dialog, int which) {
        presenter.onConfirmClick(0);
    }

    private void onWarehouseDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * which is the tapped row, an index into the list passed to showSelectWarehouseDialog.
     */
    private void onWarehouseSelected(DialogInterface dialog, int which) {
        presenter.showWarehouse(which);
    }

    private void onSubmitDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * Wired to the negative "complete" button of showSubmitDialog and passes true; the positive
     * "continue" button passes false.
     */
    private void onSubmitComplete(DialogInterface dialog, int which) {
        presenter.submitGoodsCount(true);
    }

    private void onSubmitContinue(DialogInterface dialog, int which) {
        presenter.submitGoodsCount(false);
    }

    @Override
    public void inflateSummaryView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // With attachToRoot true, the returned view is summaryContainer itself, so both lookups
        // search the whole container.
        View view = inflater.inflate(R.layout.item_set_multiple_position, summaryContainer, true);
        searchEdit = (ClearEditView) view.findViewById(R.id.summary_edit_view);
        searchButton = (Button) view.findViewById(R.id.summary_button_search);

        // The base class is called only after both fields are set.
        super.inflateSummaryView();
    }

    @Override
    public void goEditGoodsItemFragment(int index, String selWarehouseId) {
        // index is a row of the adapter. The bundle carries the goods item, a true "pp" flag and
        // the chosen warehouse id. Page 2 is the case where getPage builds the short-form
        // GoodsCountItemFragment.
        Goods item = (Goods) adapter.getItem(index);
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", item);
        bundle.putBoolean("pp", true);
        bundle.putString("selWareHouseId", selWarehouseId);
        goFragmentSafe(2, bundle);
    }

    @Override
    public ListBaseAdapter createAdapter() {
        return new GoodsOnShelvesAdapter3(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The base menu is built first, so these calls override its visibility: warehouse select
        // is hidden, and barcode input and submitted goods are shown.
        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_barcode_input).setVisible(true);
        menu.findItem(R.id.action_havesubmit_goods).setVisible(true);

    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // A scan while the box has focus is treated as a position code. Writing it into the box
        // also fires the watcher's selectPosition, and the code is then searched. Any other scan
        // goes to the base class.
        if (searchEdit.hasFocus()) {
            setText(1, event.barcode);
            hideKeyboard();
            presenter.onClickSearchPosition(searchEdit.getText().toString());
        } else
            super.onEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other item goes to the base class.
        switch (item.getItemId()) {
            case R.id.action_warehouse_select:
                presenter.checkGoodsIsEmpty();
                break;
            case R.id.action_havesubmit_goods:
                // 查看已提交商品
                presenter.goodsHaveSubmited();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        setTitle(getString(R.string.goods_count_step_f_title));
        emptyView.setText(getString(R.string.goods_count_step_f_empty_view));

        // init runs before initWithValue, which receives the pending page arguments.
        presenter.init();
        presenter.initWithValue(getPendingArguments());

        // Giving focus to the summary container keeps the search box unfocused at start, so early
        // scans go to the base handler instead of the box.
        summaryContainer.setFocusable(true);
        summaryContainer.setFocusableInTouchMode(true);
        summaryContainer.requestFocus();

        searchButton.setOnClickListener(this::onSearchClick);

        // Runs on every change, including each typed character and each setText call. Empty text
        // clears the position; any other text is passed to selectPosition.
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(searchEdit.getText().toString())) {
                    presenter.clearPositionInfo();
                    return;
                }
                presenter.selectPosition(searchEdit.getText().toString());
            }
        });

        searchEdit.setOnKeyListener((v, keyCode, event) -> {
            // This runs for each Enter key event the view receives, both down and up; only key up
            // is acted on, and returning true consumes them.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                // On key-up, an empty box clears the position and any other text is searched.
                if (StringUtils.isEmpty(searchEdit.getText().toString())) {
                    presenter.clearPositionInfo();
                } else {
                    presenter.onClickSearchPosition(searchEdit.getText().toString());
                }

                // Writing the same text back moves focus off the box and fires the watcher once
                // more, so selectPosition or clearPositionInfo follows the search.
                setText(1, searchEdit.getText().toString());
                return true;
            }
            return false;
        });
    }

    @Override
    public void popPositionSelectDialog(String[] posArray, List<Position> positionList) {
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.position_f_title_position_select))
                .setItems(posArray, (dialog, which) -> {
                    presenter.setCurrentPosition(positionList.get(which));
                    setText(1, posArray[which]);
                })
                .setOnDismissListener(dialog -> onPositionDialogDismiss(dialog))
                .create();
        alertDialog.show();
    }

    @Override
    public void reset() {
        // Empties the list in place and refreshes it, rebuilds the menu and sets the kind and
        // total counters to zero.
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();

        getActivity().invalidateOptionsMenu();
        goodsCountView.setText(getString(R.string.goods_f_tag_goods_kind_num_with_value, 0));
        numCountView.setText(getString(R.string.goods_f_tag_goods_total_num_with_value, "0"));
    }

    @Override
    public void setText(int pos, String message) {
        FileLogger.logWithTag("text", "----------------------------" + message + "------------------------");
        // Focus moves off the box before the text is written, so a later scan goes to the base
        // handler. Writing the text last fires the watcher once.
        searchEdit.clearFocus();
        summaryContainer.setFocusable(true);
        summaryContainer.setFocusableInTouchMode(true);
        summaryContainer.requestFocus();
        searchEdit.setText(message);
    }

    @Override
    public void showPromptChangeInfoDialog() {
        // If a dialog is already on screen the prompt is skipped, so repeated requests cannot
        // stack prompts; showSubmitDialog uses the same check.
        if (alertDialog != null && alertDialog.isShowing())
            return;
        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.goods_count_step_f_change_warehouse_message))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onChangeWarehouseConfirm(dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(dialog -> onChangeWarehouseDismiss(dialog))
                .create();
        alertDialog.show();
    }

    @Override
    public void showSelectWarehouseDialog(List<Warehouse> warehouseList) {
        // Opens without checking for a showing dialog and replaces the shared field with the new
        // dialog.
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.warehouse_f_select_warehouse))
                .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, warehouseList),
                        (dialog, which) -> onWarehouseSelected(dialog, which))
                .setOnDismissListener(dialog -> onWarehouseDialogDismiss(dialog))
                .create();
        alertDialog.show();
    }

    @Override
    public void showSubmitDialog() {
        if (alertDialog != null && alertDialog.isShowing())
            return;
        // The positive button continues (false) and the negative button completes (true). Closing
        // the dialog any other way submits nothing.
        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.goods_count_step_f_submit_dialog_title))
                .setPositiveButton(getString(R.string.p_submit_dialog_continue), (dialog, which) -> onSubmitContinue(dialog, which))
                .setNegativeButton(getString(R.string.goods_count_step_f_submit_dialog_complete), (dialog, which) -> onSubmitComplete(dialog, which))
                .setOnDismissListener(dialog -> onSubmitDialogDismiss(dialog))
                .create();
        alertDialog.show();
    }

    @Override
    public MVPFragmentView getPage(final int position) {

        // Page 0 opens the review screen and page 2 opens the item editor without full fields;
        // other numbers go to the base class.
        switch (position) {
            case 0:
                return new OtherStepOutReviewFragment();
            case 2:
                GoodsCountItemFragment goodsCountItemFragment = new GoodsCountItemFragment();
                goodsCountItemFragment.setShowFullFields(false);
                return goodsCountItemFragment;
            default:
                return super.getPage(position);
        }
    }

    @Override
    public int getIdentity() {
        // Fixed identity value; the setup step returns 61.
        return 62;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.GoodsCountStepSubmitPresenter";
    }
}
