/*
 * Shows the crash-sale goods list that is filled by scanning, and passes user actions to a
 * presenter that is looked up by a key string. initViews sets the title and the empty-list hint,
 * then calls presenter.init and then initWithData with the pending arguments. The summary bar's
 * submit button sends code 2 to presenter.onClick. The per-goods choice dialog either sends code 7
 * with the goods id or opens the delete confirmation. getPage builds follow-up screens for page
 * ids 5, 6 and 8. The dialog callbacks share alertDialog and selectedChoice, and reset both so
 * each new dialog starts on its first item.
 */
package com.telvodor.pda2.transaction.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsOnShelvesAdapter3;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.presenter.IBaseGoodsListPresenter;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.fragment.CrashSaleItemEditFragment;
import com.telvodor.pda2.ui.fragment.CrashSaleSubmitTest;

import java.util.List;

public class CrashSaleAddGoodsFragment extends BaseGoodsListFragment<IBaseGoodsListPresenter> {

    protected Button mSubmitButton;
    /**
     * Index of the item picked in the choice dialog; 0 matches the dialog's initial checked item,
     * so confirming without tapping a row acts on the first entry.
     */
    private int selectedChoice = 0;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        setTitle(getString(R.string.crash_sale_f_title));
        emptyView.setText(getString(R.string.crash_sale_f_please_scan));
        presenter.init();
        presenter.initWithData(getPendingArguments());
    }

    /**
     * 创建outline布局
     */
    @Override
    public void inflateSummaryView() {
        // With attachToRoot set to true, the layout is added straight into summaryContainer and
        // the container is returned, so the lookups below search the whole summary area.
        View summaryView = LayoutInflater.from(getActivity()).inflate(R.layout.item_base_goods_add_summary_button, summaryContainer, true);

        goodsCountView = summaryView.findViewById(R.id.goods_count);
        numCountView = summaryView.findViewById(R.id.num_count);
        mSubmitButton = summaryView.findViewById(R.id.bt_submit);

        mSubmitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    private void onSubmitClick(View v) {
        // Submitting sends code 2 with no payload; the presenter decides what happens next.
        presenter.onClick(2, null);
    }

    @Override
    public ListBaseAdapter createAdapter() {
        GoodsOnShelvesAdapter3 adapter = new GoodsOnShelvesAdapter3(null);
        adapter.setShowSnMark(true);
        adapter.setScanMode(true);
        return adapter;
    }

    @Override
    public void initMenuItems(String selectedWarehouse, boolean isCanEditWarehouse) {
        optionsMenu.findItem(R.id.action_barcode_input).setVisible(true);
        optionsMenu.findItem(R.id.action_done).setVisible(false);
        optionsMenu.findItem(R.id.action_warehouse_select).setTitle(selectedWarehouse);
    }

    @Override
    public void popSelectDialog(List<?> goodsList, final String goodsId) {
        final String[] choice = new String[]{
                String.valueOf(getString(R.string.crash_sale_f_show_suit_detail)),
                String.valueOf(getString(R.string.p_delete))
        };

        // Stops a second dialog from stacking on top while one is still showing, for example when
        // the trigger fires twice in quick succession.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        // Initial check index 0 must stay in step with the default value of selectedChoice, or
        // confirming without a tap would run an action other than the one shown as selected.
        alertDialog = new AlertDialog.Builder(getSelf())
                .setSingleChoiceItems(choice, 0, (dialog, which) -> onChoiceSelected(dialog, which))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onConfirmChoice(goodsId, dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(dialog -> onDialogDismissed(dialog))
                .show();
    }

    private void onChoiceSelected(DialogInterface dialog, int which) {
        selectedChoice = which;
    }

    private void onConfirmChoice(final String goodsId, DialogInterface dialog, int which) {
        // The reference is cleared before acting, so a dialog opened from the presenter's response
        // is not blocked by the guard above.
        alertDialog = null;
        if (selectedChoice == 0) {
            presenter.onClick(7, goodsId);
        } else {
            // goodsId is parsed as an int here, so an id that is not numeric throws
            // NumberFormatException when Delete is confirmed.
            popGoodsDeleteConfirmDialog(Integer.parseInt(goodsId), getString(R.string.crash_sale_f_detele_suit));
        }

        // Reset so that the next dialog, which opens with item 0 checked, starts from a matching
        // state.
        selectedChoice = 0;
    }

    private void onDialogDismissed(DialogInterface dialog
    ) {
        // Runs on every dismissal, including Cancel, Back and the close after OK, so both fields
        // always return to their defaults.
        alertDialog = null;
        selectedChoice = 0;
    }

    @Override
    public void setSelectedPosition(int position) {
        ((GoodsOnShelvesAdapter3) adapter).setSelectedPosition(position);
    }

    @Override
    public MVPFragmentView getPage(int pageId) {
        // The superclass result is not returned; only ids 5, 6 and 8 produce a page here, and any
        // other id yields null.
        super.getPage(pageId);
        switch (pageId) {
            case 5:
                return new CrashSaleItemEditFragment();
            case 6:
                return new CrashSaleSubmitTest();
            case 8:
                return new ExamineSuitGoodsFragment();
        }
        return null;
    }

    @Override
    public int getIdentity() {
        return 14;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.order.CrashSaleAddGoodsPresenter";
    }

}
