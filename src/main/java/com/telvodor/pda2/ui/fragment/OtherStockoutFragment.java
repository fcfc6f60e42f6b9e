/*
 * Goods list screen for a stock-out: an adapter with SN marks shown, a menu that hides warehouse
 * selection and shows barcode input, and dialogs opened on presenter request through popDialog.
 * Type 7 offers viewing details or showing/adding SN codes for one goods row; type 56 asks to
 * confirm saving and then passes the type back to the presenter. findPage turns navigation types
 * into pages: 7 the item edit page, 46 the SN page, anything else the submit page. The shared
 * dialog field, cleared on dismiss, keeps a second type 7 dialog from opening.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsOnShelvesAdapter3;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;

public class OtherStockoutFragment extends BaseAddGoodsFragment {

    /**
     * Last option picked in the type 7 dialog; kept across dialogs so the next one preselects it,
     * and read when OK is pressed.
     */
    private int selectedChoice = 0;

    @Override
    public ListBaseAdapter createAdapter() {
        GoodsOnShelvesAdapter3 adapter = new GoodsOnShelvesAdapter3(null);
        adapter.setShowSnMark(true);
        return adapter;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_barcode_input).setVisible(true);
    }

    @Override
    public void initViews(View contentView, Bundle savedInsatnceState) {
        super.initViews(contentView, savedInsatnceState);
        setTitle(getString(R.string.other_stockout_f_title));
        emptyView.setText(getString(R.string.other_stockout_f_scan_code_add_goods));
        presenter.init();
    }

    @Override
    public void popDialog(int type, Object data) {
        switch (type) {
            case 7:
                // Only one type 7 dialog at a time; onDialogDismissed clears the field so a later
                // request can open one.
                if (dialog != null && dialog.isShowing())
                    return;
                final String[] items = new String[]{
                    getString(R.string.p_view_details),
                    getString(R.string.other_stock_in_f_show_or_add_sn_code)};
                dialog = new AlertDialog.Builder(getActivity())
                    .setSingleChoiceItems(items, selectedChoice, (di, which) -> onChoiceChanged(di, which))
                    .setPositiveButton(getString(R.string.p_ok), (di, which) -> onChoiceConfirmed(data, di, which))
                    .setNegativeButton(getString(R.string.p_cancel), null)
                    .setOnDismissListener(dialog -> onDialogDismissed(dialog))
                    .show();
                break;
            case 56:
                dialog = new AlertDialog.Builder(getSelf())
                    .setMessage(getString(R.string.step_other_stockout_f_save_stock_out_order))
                    .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onSaveConfirmed(type, data, dialog, which))
                    .setNegativeButton(getString(R.string.p_cancel), (di, which) -> di.dismiss())
                    .create();
                dialog.show();
                break;
            default:
                super.popDialog(type, data);
        }
    }

    private void onChoiceChanged(DialogInterface di, int which) {
        selectedChoice = which;
    }

    private void onChoiceConfirmed(Object data, DialogInterface di, int which) {
        // Choice 0 opens page 7 (the item edit page, via findPage) with the row as a Parcelable,
        // so data must be a Goods; any other choice goes to the presenter under 46.
        if (selectedChoice == 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("goods", (Goods) data);
            goFragmentSafe(7, bundle);
        } else
            presenter.onClick(46, data);
    }

    private void onDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onSaveConfirmed(int type, Object data, DialogInterface dialog, int which) {
        // Hands the original type, 56, and its data back to the presenter.
        presenter.onClick(type, data);
    }

    @Override
    public MVPFragmentView findPage(int type) {
        switch (type) {
            case 7:
                return new OtherStockoutItemEditFragment();
            case 46:
                return new StockOutAddSnFragment();
            default:
                // Every type other than 7 and 46 lands on the submit page.
                return new OtherStockoutSubmitFragment();
        }
    }

    @Override
    public int getIndentity() {
        return 11;
    }
}
