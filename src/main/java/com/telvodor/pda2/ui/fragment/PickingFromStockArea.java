/*
 * Picks goods from a stock area on top of the shared add-goods fragment, using a
 * StockPickingAdapter for the rows. User actions become presenter calls with fixed codes: a row
 * callback is onItemClick(22, position), a submit event is onClick(8, 1), and a confirmed delete
 * is onClick(15, pos). Refresh code 1 and reset both redraw the list and rebuild the options menu.
 * The dialog field keeps only one delete confirmation open at a time and is cleared on dismiss.
 */
package com.telvodor.pda2.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.adapter.StockPickingAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SubmitEvent;

public class PickingFromStockArea extends BaseAddGoodsFragment {

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        setTitle(getString(R.string.picking_in_stock_area_f_title));
        ((StockPickingAdapter) goodsAdapter).setOnNumChangeListener(this::onAreaItemClick);
        presenter.initWithValue(getExtraArgs());
    }

    private void onAreaItemClick(int position, String location) {
        // The location from the row callback is ignored; only the position reaches the presenter.
        presenter.onItemClick(22, position);
    }

    @Override
    public int getIndentity() {
        return 50;
    }

    @Override
    public void refreshView(int code, Object object) {
        // Only code 1 is handled; any other code leaves the screen unchanged.
        switch (code) {
            case 1:
                if (goodsAdapter != null) {
                    goodsAdapter.notifyDataSetChanged();
                    // Rebuilding the options menu lets items that depend on the list contents
                    // update along with the rows.
                    getActivity().invalidateOptionsMenu();
                }
                break;
        }
    }

    @Override
    public void reset() {
        goodsAdapter.notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void setMenuData(Menu menu, Object... o) {
        super.setMenuData(menu, o);
        menu.findItem(R.id.action_barcode_input).setVisible(true);
        // The reset action keeps its id but is relabelled as releasing all locked goods.
        menu.findItem(R.id.action_reset).setTitle(getString(R.string.return_area_picking_f_release_all_locked_goods));
    }

    @Override
    public ListBaseAdapter createAdapter() {
        // Starts with no data; rows are filled in later.
        return new StockPickingAdapter(null);
    }

    @Override
    public void onEvent(SubmitEvent event) {
        presenter.onClick(8, 1);
    }

    @Override
    public void inflateSummary() {
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void showDeleteConfirm(int pos) {
        // While a confirmation is still showing, further delete requests are dropped, which avoids
        // stacked dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The row at pos must be a Goods. Its spec_no, goods_name and spec_name fill the three
        // format slots of the message.
        Goods goods = (Goods) goodsAdapter.getItem(pos);
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage(String.format(getString(R.string.return_area_picking_f_sure_delete_goods), goods.spec_no, goods.goods_name, goods.spec_name))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onDeleteConfirmed3(pos, dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(this::onDeleteDialogDismissed)
                .create();
        dialog.show();
    }

    private void onDeleteConfirmed3(int pos, DialogInterface dialog, int which) {
        presenter.onClick(15, pos);
    }

    private void onDeleteDialogDismissed(DialogInterface dialog) {
        // Clearing the field on any dismiss, confirmed or cancelled, allows the next
        // showDeleteConfirm to open a new dialog.
        this.dialog = null;
    }
}
