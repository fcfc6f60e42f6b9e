/*
 * Runs the second stage of a box-code stock-in: it lists boxes, takes scanned or typed box
 * barcodes, searches positions and asks how to finish the order. A scanned barcode goes to the
 * position search when the position field has focus and is otherwise sent to the presenter as a
 * box code. The presenter answers through refreshView, setText and popDialog with numeric type
 * codes. Back and home are handed to the presenter instead of closing the page, and findPage opens
 * the box and goods detail pages.
 */
package com.telvodor.pda2.transaction.stockin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.adapter.BoxMenuDetailAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.ui.fragment.BaseAddGoodsFragment;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.util.text.SimpleTextWatcher;
import app.util.text.StringUtils;

import java.util.ArrayList;


public class BoxCodeInSubmitFragment extends BaseAddGoodsFragment {

    @BindView(R.id.boxListView)
    ListView boxListView;
    @BindView(R.id.empty_view)
    TextView empty_view;
    @BindView(R.id.ll_searchPos)
    LinearLayout ll_searchPos;
    @BindView(R.id.summary_edit_view)
    ClearEditView inputPosition;
    @BindView(R.id.summary_button_search)
    Button searchPosition;

    @Override
    public void bindItemLongClickListener() {
        // The long click is consumed by returning true, so no other long-click handling runs on a
        // row.
        boxListView.setOnItemLongClickListener((parent, view, position, id) -> {
            return true;
        });
    }

    @Override
    public void initListView() {
        // Only the row position is sent to the presenter, under code 9, which findPage maps to
        // BoxGoodsDetailFragment.
        boxListView.setOnItemClickListener((parent, view, position, id) -> this.onBoxItemClick(parent, view, position, id));
        bindItemLongClickListener();
        // Keeps the adapter in the inherited goodsAdapter field, which reset clears later.
        goodsAdapter = createAdapter();
        boxListView.setAdapter(goodsAdapter);
    }

    @Override
    public ListBaseAdapter createAdapter() {
        // Starts with no items; the empty view shows until boxes arrive.
        return new BoxMenuDetailAdapter(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_code_in_submit;
    }

    @Override
    public boolean onBackPressed() {
        // With a presenter, back is consumed and the decision is sent as code 35. Returning false
        // lets the normal back handling run.
        if (presenter != null) {
            presenter.onClick(35, 0);
            return true;
        }
        return false;
    }

    @Override
    public int getIndentity() {
        return 105;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onEvent(BarcodeEvent event) {
        // Focus decides the route, which is why setText(20) moves focus off the position field
        // after a position is set.
        if (inputPosition.hasFocus()) {
            // setText(20) fills the field and sends code 0, and the text watcher also reacts to
            // the change. After that, code 20 sends the same text.
            setText(20, event.barcode);
            hideKeyboard();
            presenter.onClick(20, inputPosition.getText().toString());
        } else {
            presenter.onClick(49, event.barcode);
        }
    }


    /**
     * The literal ids 1 and 60 are matched here alongside the resource ids.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                presenter.onClick(16, 0);
                return true;
            case R.id.action_barcode_input:
                showBarcodeInputDialog2();
                return true;
            case R.id.action_havesubmit_goods:
                presenter.onClick(26, 0);
                return true;
            case 60:
                presenter.onClick(21, "");
                return true;
            case android.R.id.home:
                // Home uses the same presenter-driven back handling, so the page does not simply
                // close.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.box_code_stockin_f_title));
        empty_view.setText(getString(R.string.box_goods_code_f_scan_box_barcode_please));
        // The list shows the scan prompt while its adapter has no items.
        boxListView.setEmptyView(empty_view);

        initListView();

        searchPosition.setOnClickListener(this::onSearchPositionClick);
        // Each edit sends the current field text under code 0, and empty text is sent as "".
        inputPosition.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(inputPosition.getText().toString())) {
                    presenter.onClick(0, "");
                    return;
                }
                presenter.onClick(0, inputPosition.getText().toString());
            }
        });
        inputPosition.setOnKeyListener(this::onInputKey);

        // The presenter is initialised last, after the listeners are set, with the arguments the
        // page was opened with.
        presenter.initWithValue(getExtraArgs());
    }

    @Override
    public void popDialog(int type, Object data) {
        // Any dialog still showing is closed first, so two dialogs never stack up through this
        // method.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (type == 20) {
            // The data must be a String array. The chosen entry goes through setText(20), which
            // also moves focus away from the field.
            String[] positions = (String[]) data;
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.position_f_title_select_position)).setAdapter(
                    new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, positions),
                    (dialog, which) -> onPositionSelected((String[]) data, dialog, which)).show();
        } else if (type == 13) {
            // The data must be an int. For example, 2 shows the submit-or-complete message and
            // adds a continue button that sends code 8 with 2, while 0 shows only the complete
            // button.
            int submitTip = (int) data;
            String msgStr = submitTip > 0 ?
                    getString(R.string.box_code_stockin_f_sure_complete_or_submit_order) : getString(R.string.box_code_stockin_f_sure_complete_order);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.box_code_stockin_f_submit_order))
                    .setMessage(msgStr)
                    .setPositiveButton(getString(R.string.box_code_stockin_f_complete_order), (dialogInterface, i) -> onCompleteOrderConfirmed(dialogInterface, i))
                    .setOnDismissListener(dialogInterface -> onSubmitDialogDismissed(dialogInterface));
            if (submitTip > 0) {
                builder.setNegativeButton(getString(R.string.box_code_stockin_f_continue_add_goods), (dialogInterface, which) -> {
                    onContinueAddGoods(data, dialogInterface, which);
                });
            }
            builder.create().show();
        } else if (type == 35) {
            // Offers three choices: complete sends code 31 with 3, the neutral button sends code
            // 31 with 0, and give up ends the page without asking the presenter.
            new android.app.AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.box_code_stockin_f_task_not_submitted_abandon))
                    .setPositiveButton(getString(R.string.box_code_stockin_f_complete_order), (dialogInterface, i) -> {
                        onCompleteWithoutSubmit(dialogInterface, i);
                    })
                    .setNegativeButton(getString(R.string.p_give_up), (dialogInterface, which) -> {
                        onGiveUpConfirmed(dialogInterface, which);
                    })
                    .setNeutralButton(getString(R.string.box_code_stockin_f_submit_this_report), (dialogInterface, which) -> {
                        onSubmitReportConfirmed(dialogInterface, which);
                    })
                    .show();
        } else {
            super.popDialog(type, data);
        }
    }

    private void onSubmitReportConfirmed(DialogInterface dialogInterface, int which) {
        presenter.onClick(31, 0);
    }

    private void onGiveUpConfirmed(DialogInterface dialogInterface, int which) {
        endSelf();
    }

    private void onCompleteWithoutSubmit(DialogInterface dialogInterface, int i) {
        presenter.onClick(31, 3);
    }

    private void onContinueAddGoods(Object data, DialogInterface dialogInterface, int which) {
        presenter.onClick(8, data);
    }

    private void onSubmitDialogDismissed(DialogInterface dialogInterface) {
        dialog = null;
    }

    @Override
    public void refreshView(int type, Object data) {
        // Type 0 passes the data straight back to presenter.submit. Type 20 only drops the field's
        // focus, and any other type is ignored.
        switch (type) {
            case 0:
                presenter.submit(data);
                break;
            case 20:
                inputPosition.clearFocus();
                break;
            case 49:
                // The list is replaced with a new adapter built from the given ArrayList.
                ArrayList data2 = (ArrayList) data;
                boxListView.setAdapter(new BoxMenuDetailAdapter(data2));
                break;
        }

    }

    @Override
    public void reset() {
        // Empties the items, attaches the adapter again, notifies it and rebuilds the menu before
        // the page ends itself.
        goodsAdapter.getItems().clear();
        boxListView.setAdapter(goodsAdapter);
        goodsAdapter.notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
        endSelf();
    }

    @Override
    public void setText(int et_index, String text) {

        switch (et_index) {
            // Index 0 is accepted but does nothing; any index not listed goes to the base class.
            case 0: {
                break;
            }
            case 20:
                inputPosition.clearFocus();
                // Focus moves to the container, so later scans take the box-code path in onEvent
                // rather than the position path.
                ll_searchPos.setFocusable(true);
                ll_searchPos.setFocusableInTouchMode(true);
                ll_searchPos.requestFocus();

                inputPosition.setText(text);
                // The presenter gets the new position text under code 0, in addition to what the
                // text watcher sends.
                presenter.onClick(0, text);
                break;
            default:
                super.setText(et_index, text);
                break;
        }
    }

    @Override
    public MVPFragmentView findPage(int pageId) {
        // Page 0 opens the box detail page and page 9 the goods detail page; any other id goes to
        // the base class.
        if (pageId == 0) {
            return new BoxCodeDetailFragment();
        }
        if (pageId == 9) {
            return new BoxGoodsDetailFragment();
        }
        return super.findPage(pageId);
    }

    @Override
    public void setMenuData(Menu menu, Object... data) {
        // The base class sets up the menu first and these settings override it. Each id must exist
        // in the menu, because findItem returns null otherwise.
        super.setMenuData(menu, data);
        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_reset).setVisible(false);
        menu.findItem(R.id.action_done).setVisible(true);
        menu.findItem(R.id.action_barcode_input).setVisible(true);
        menu.findItem(R.id.action_havesubmit_goods).setVisible(true);
    }

    private void onBoxItemClick(AdapterView parent, View view, int position, long id) {
        presenter.onItemClick(9, position);
    }

    private void onPositionSelected(String[] positions, DialogInterface dialogInterface, int which) {
        setText(20, positions[which]);
    }

    private void onCompleteOrderConfirmed(DialogInterface dialogInterface, int i) {
        presenter.onClick(8, 3);
    }

    private void onSearchPositionClick(View v) {
        presenter.onClick(20, inputPosition.getText().toString());
    }

    private boolean onInputKey(View v, int keyCode, KeyEvent keyEvent) {
        // onKey runs for both key down and key up; only key up is acted on. Returning true keeps
        // Enter from reaching the field.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when an input method is active.
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // Empty text is sent as code 0 with "", and any other text is searched as code 20.
            // setText(20) then moves focus and sends code 0 once more.
            if (StringUtils.isEmpty(inputPosition.getText().toString())) {
                presenter.onClick(0, "");
            } else {
                presenter.onClick(20, inputPosition.getText().toString());
            }
            setText(20, inputPosition.getText().toString());
            return true;
        }
        return false;
    }

    private void onBarcodeInputConfirmed3(EditText editText, DialogInterface dialogInterface, int i) {

        // Empty input is ignored. The check runs before trimming, so input of only spaces is sent
        // as "". Any other text is trimmed and handled like a box code scanned without focus (code
        // 49).
        if (!StringUtils.isEmpty(editText.getText().toString())) {
            presenter.onClick(49, editText.getText().toString().trim());
        }
    }

    private void showBarcodeInputDialog2() {
        final EditText editText = new EditText(getContext());
        editText.setHint(getString(R.string.barcode_f_input_barcode_please));
        // The dialog has only an OK button and closes by back or an outside tap without sending
        // anything.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.barcode_f_barcode_input))
                .setView(editText)
                .setPositiveButton(getString(R.string.p_ok), (dialogInterface, i) -> onBarcodeInputConfirmed3(editText, dialogInterface, i))
                .show();
    }

}
