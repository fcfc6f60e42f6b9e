/*
 * Lists the goods of a goods count with a position search box above the list. Text typed with
 * Enter, picked in the position dialog, or scanned while the box has focus goes to the presenter,
 * which clears or selects the position. Every write to the box goes through setText, which moves
 * focus to the summary area and fires the text watcher again. Page 1 opens the short-form item
 * editor; any other page number opens the count submit form.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.adapter.GoodsOnShelvesAdapter3;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.presenter.IGoodsCountNPresenter;
import com.telvodor.pda2.library.view.IGoodsCountView;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.log.FileLogger;
import app.util.text.SimpleTextWatcher;
import app.util.text.StringUtils;

import java.util.List;

public class GoodsCountTestN extends BaseGoodsListFragment<IGoodsCountNPresenter> implements IGoodsCountView {
    /**
     * Set in inflateSummaryView, not by binding; initViews, setText and onEvent use both fields,
     * so that inflation must happen first.
     */
    private ClearEditView searchEdit;
    private Button searchButton;

    private void onPositionDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * Builds the item editor without full fields; getPage returns it for page 1.
     */
    private BaseFragment createItemFragment() {
        GoodsCountItemFragment fragment = new GoodsCountItemFragment();
        fragment.setShowFullFields(false);
        return fragment;
    }

    private void onSearchClick(View v) {
        presenter.onClickSearchPosition(String.valueOf(searchEdit.getText()));
    }

    /**
     * Key handler for the search box. Enter key-down is consumed without action so the key acts
     * only once, on key-up; other keys return false and reach the field as usual. On key-up, an
     * empty box clears the position and any other text is searched, then setText writes the same
     * text back to move focus away.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only while the input method is active.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }

            if (StringUtils.isEmpty(searchEdit.getText().toString())) {
                presenter.clearPositionInfo();
            } else {
                presenter.onClickSearchPosition(searchEdit.getText().toString());
            }

            setText(2, searchEdit.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public void inflateSummaryView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // With attachToRoot true, the returned view is summaryContainer itself, so both lookups
        // search the whole container.
        View view = inflater.inflate(R.layout.item_set_multiple_position, summaryContainer, true);
        searchEdit = (ClearEditView) view.findViewById(R.id.summary_edit_view);
        searchButton = (Button) view.findViewById(R.id.summary_button_search);
        super.inflateSummaryView();
    }

    @Override
    public ListBaseAdapter createAdapter() {
        return new GoodsOnShelvesAdapter3(null);
    }

    @Override
    public void initMenuItems(String identity, boolean inTransaction) {
        // Done is shown only while inTransaction is true; optionsMenu must already be set when
        // this runs.
        optionsMenu.findItem(R.id.action_done).setVisible(inTransaction);
        optionsMenu.findItem(R.id.action_warehouse_select).setVisible(false);
        optionsMenu.findItem(R.id.action_barcode_input).setVisible(true);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // A scan while the box has focus is treated as a position code. Writing it into the box
        // also fires the watcher's selectPosition, and the code is then searched. Any other scan
        // goes to the base class.
        if (searchEdit.hasFocus()) {
            setText(2, event.barcode);
            hideKeyboard();
            presenter.onClickSearchPosition(searchEdit.getText().toString());
        } else
            super.onEvent(event);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        setTitle(getString(R.string.goods_count_f_title));

        presenter.init();

        // Giving focus to the summary container keeps the search box unfocused at start, so early
        // scans go to the base handler instead of the box.
        summaryContainer.setFocusable(true);
        summaryContainer.setFocusableInTouchMode(true);
        summaryContainer.requestFocus();

        searchButton.setOnClickListener(this::onSearchClick);

        // Runs on every change, including each typed character and each setText call. Empty text
        // clears the position; anything else is passed to selectPosition.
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

        searchEdit.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));

    }

    @Override
    public void popPositionSelectDialog(String[] posArray, List<Position> positionList) {
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.position_f_title_position_select))
                .setItems(posArray, (dialog, which) -> {
                    presenter.setCurrentSelectedPosition(positionList.get(which));
                    setText(2, posArray[which]);
                })
                .setOnDismissListener(dialog -> onPositionDialogDismiss(dialog))
                .create();
        alertDialog.show();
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
    public MVPFragmentView getPage(int position) {
        // Any page number other than 1, including 0, returns a new submit form.
        switch (position) {
            case 1:
                return createItemFragment();
            default:
                return new GoodsCountSubmitTestN();
        }
    }

    @Override
    public int getIdentity() {
        return 12;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.GoodsCountNPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add;
    }
}
