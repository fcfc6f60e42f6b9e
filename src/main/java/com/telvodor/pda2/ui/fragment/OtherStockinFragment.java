/*
 * Goods list screen for other stock-in, built on BaseAddGoodsFragment. A menu toggle switches
 * showSubmittedMode between 0 and 1, tells the presenter with code 14 and sets the adapter's no-op
 * flag to match. refreshList takes a single Goods, null or a full list from the presenter.
 * popDialog turns codes 56/57 into OK/Cancel prompts and code 46 into a choice dialog whose OK
 * sends {choice, row} back as code 46. findPage closes any open dialog and maps page codes to
 * fragments, and registers this fragment as back listener for the SN code page; onResult forwards
 * the returned "goods" as code 59.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsOnShelvesAdapter2;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.IOnFragmentBackListener;

import java.util.List;

/**
 * usage：其他入库的商品
 */
public class OtherStockinFragment extends BaseAddGoodsFragment implements IOnFragmentBackListener {
    /**
     * 0 or 1; when it is 1 the adapter is put in no-op mode and the menu item shows as checked.
     */
    private int showSubmittedMode = 0;
    /**
     * Choice made in the detail dialog; it starts at 0 to match the preselected first item and
     * goes back to 0 after confirm or dismiss.
     */
    private int selectedDetailIndex = 0;

    private void onSnCodeConfirm(int what, DialogInterface dialog, int which) {
        // Sends back the dialog's own code, 56 or 57, with an empty string.
        presenter.onClick(what, "");
    }

    private void onDialogDismiss(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onDetailChoiceSelected(DialogInterface dialog, int which) {
        selectedDetailIndex = which;
    }

    // 发送所选操作和对应的行位置
    private void onDetailConfirm(int what, DialogInterface dialog, int which) {
        this.dialog = null;
        // Element 0 is the chosen action and element 1 the row; choosing the second item for row 3
        // sends {1, 3}.
        presenter.onClick(46, new int[] {selectedDetailIndex, what});
        selectedDetailIndex = 0;
    }

    private void onDetailDismiss(DialogInterface dialog) {
        this.dialog = null;
        selectedDetailIndex = 0;
    }

    @Override
    public int getIndentity() {
        return 10;
    }

    @Override
    public ListBaseAdapter createAdapter() {
        return new GoodsOnShelvesAdapter2(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base menu handling runs first; only items it does not handle are checked here.
        if (super.onOptionsItemSelected(item)) {
            return true;
        } else if (item.getItemId() == R.id.action_havesubmit_goods) {
            // Toggles 0 → 1 → 0, since (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0.
            showSubmittedMode = (showSubmittedMode + 1) % 2;
            presenter.onClick(14, showSubmittedMode);
            return true;
        }
        // Other unhandled items report false.
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem showSubmittedMenu = menu.findItem(R.id.action_havesubmit_goods);
        // This screen hides the warehouse selector and always offers barcode input.
        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_barcode_input).setVisible(true);
        showSubmittedMenu.setVisible(true);
        showSubmittedMenu.setTitle(getString(R.string.other_stock_in_f_show_goods_date));
        showSubmittedMenu.setCheckable(true);
        // The check mark mirrors the mode; setMenuData calls refreshMenu after changing it.
        showSubmittedMenu.setChecked(showSubmittedMode == 1);
    }

    @Override
    public void onResult(Bundle msg) {
        // The bundle's "goods" parcelable is passed to the presenter as code 59.
        Goods goods = msg.getParcelable("goods");
        presenter.onClick(59, goods);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.other_stock_in_f_title));
        // The empty view tells the user to scan a barcode to add goods.
        emptyView.setText(getString(R.string.goods_f_scan_barcode_to_add_goods));
        presenter.init();
    }

    @Override
    public void popDialog(int what, Object obj) {
        switch (what) {
            // 56 and 57 share one prompt; OK sends back whichever code opened it.
            case 56:
            case 57:
                dialog = new AlertDialog
                        .Builder(getActivity())
                        .setMessage(String.valueOf(obj))
                        .setPositiveButton(
                                getString(R.string.p_ok),
                                (dialog, which) -> onSnCodeConfirm(what, dialog, which))
                        .setNegativeButton(
                                getString(R.string.p_cancel), null)
                        .setOnDismissListener(dialogInterface -> onDialogDismiss(dialogInterface))
                        .create();
                dialog.show();
                break;
            case 46:
                // obj must be the row position as an Integer.
                int position = (int) obj;
                showSelectDetailOrAddSNDialog(position);
                break;
            default:
                super.popDialog(what, obj);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refreshList(Object msg) {
        // A single Goods goes to the base handling and then updates the summary; null only
        // reapplies the mode to the current adapter; a list replaces the adapter with a new one
        // carrying the mode.
        if (msg instanceof Goods) {
            super.refreshList(msg);
            refreshSummaryText();
        } else if (msg == null) {
            goodsAdapter.setNoOp(showSubmittedMode == 1);
        } else {
            List<Goods> goodsList = (List<Goods>) msg;
            GoodsOnShelvesAdapter2 adapter = new GoodsOnShelvesAdapter2(goodsList);
            adapter.setNoOp(showSubmittedMode == 1);
            goodsAdapter = adapter;
            goodsListView.setAdapter(adapter);
        }
    }

    @Override
    public void setMenuData(Object... values) {
        // values[0] must be the mode as an Integer, 0 or 1.
        showSubmittedMode = (int) values[0];
        goodsAdapter.setNoOp(showSubmittedMode == 1);
        refreshMenu();
    }

    public void showSelectDetailOrAddSNDialog(final int position) {
        String[] choiceItems = new String[] {
                getString(R.string.p_view_details), getString(R.string.other_stock_in_f_show_or_add_sn_code)};
        // If a dialog is already showing, no second one is opened on top of it.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog
                .Builder(getActivity())
                .setSingleChoiceItems(choiceItems, 0, (dialogInterface, i) -> onDetailChoiceSelected(dialogInterface, i))
                .setPositiveButton(
                        getString(R.string.p_ok),
                        (dialogInterface, i) -> onDetailConfirm(position, dialogInterface, i))
                .setNegativeButton(
                        getString(R.string.p_cancel),
                        null)
                .setOnDismissListener(
                        dialogInterface -> onDetailDismiss(dialogInterface))
                .show();
    }

    @Override
    public MVPFragmentView findPage(int what) {
        // An open dialog is closed before leaving; the dismiss listeners above clear the dialog
        // field.
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (what) {
            // 9 opens item edit, 0 opens submit, 46 opens SN code entry with this fragment as back
            // listener, 47 opens SN item edit, and any other code goes to the base class.
            case 9:
                return new OtherStockinItemEditFragment();
            case 0:
                return new OtherStockinSubmitFragment();
            case 46:
                GoodsAddSNCodeFragment fragment = new GoodsAddSNCodeFragment();
                fragment.setBackListener(this);
                return fragment;
            case 47:
                return new SNGoodsItemEditFragment();
            default:
                return super.findPage(what);
        }
    }
}
