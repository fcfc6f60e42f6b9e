/*
 * Shows the goods list for a full-arrival purchase order and lets the user check, edit, add serial
 * codes to and submit it. The base list fragment supplies the list, summary container, adapter and
 * menu. This fragment adds a submit button, menu actions and dialogs, while the presenter decides
 * what happens and calls back into the show and pop methods. All dialogs share the single
 * alertDialog field, and each clears it on dismissal. initViews reads the SN flag and starts the
 * presenter before rebuilding the adapter, then hands the pending arguments to the presenter once
 * the list is attached.
 */
package com.telvodor.pda2.transaction.stockin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.adapter.ArriveGoodsAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IArrivedGoodPurchaseALLGoodsPresenter;
import com.telvodor.pda2.library.view.IArrivedGoodsPurchaseAllGoodsView;
import com.telvodor.pda2.library.view.IOnFragmentBackListener;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.fragment.ArrivedGoodsSubmitTest;
import com.telvodor.pda2.ui.fragment.ArrivedItemEditFragment;
import com.telvodor.pda2.ui.fragment.GoodsAddSNCodeFragment;

import app.log.FileLogger;

import java.util.List;

public class ArrivedGoodsPurchaseAllGoodsFragment extends BaseGoodsListFragment<IArrivedGoodPurchaseALLGoodsPresenter> implements IArrivedGoodsPurchaseAllGoodsView, IOnFragmentBackListener {
    /**
     * Display mode passed to ArriveGoodsAdapter. It is set by the presenter through setShowWhich
     * and read only when the adapter is built.
     */
    private int showWhich;
    /**
     * Checked row of the detail-or-SN chooser; 0 matches the row checked when the chooser opens.
     */
    private int selectedIndex = 0;
    private boolean snEnabled;

    protected Button submitButton;

    @Override
    public void inflateSummaryView() {
        // With attachToRoot true the summary layout is added into summaryContainer and the
        // container is returned, so the lookups search its children.
        View summaryView = LayoutInflater.from(getActivity()).inflate(R.layout.item_base_goods_add_summary_button, summaryContainer, true);
        goodsCountView = (TextView) summaryView.findViewById(R.id.goods_count);
        numCountView = (TextView) summaryView.findViewById(R.id.num_count);
        submitButton = (Button) summaryView.findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1 with resultCode 1 closes the hosting activity; other results are left
        // to the base call above.
        if (requestCode == 1 && resultCode == 1) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_submit_item, menu);
        optionsMenu = menu;

        // presenter can still be null here; the menu is then inflated and stored without presenter
        // setup.
        if (presenter != null) {
            presenter.onCreateOptionsMenu();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_barcode_input:
                FileLogger.logInfo("selectMenu:" + item.getTitle());
                showBarcodeInputDialog();
                return true;
            case R.id.action_reset:
                FileLogger.logInfo("selectMenu:" + item.getTitle());
                // Reset sends click code 1 to the presenter, while the submit button sends code 2.
                presenter.onClick(1, null);
                return true;
            case R.id.action_remark:
                FileLogger.logInfo("selectMenu:" + item.getTitle());
                presenter.onClickShowRemarkInfo();
                return true;
            case android.R.id.home:
                FileLogger.logInfo("selectMenu:返回");
                // Back handling is tried first; the fragment is ended only when onBackPressed
                // returns false.
                if (!onBackPressed()) {
                    this.endSelf();
                }
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onResult(Bundle data) {
        // Result from the SN-code page registered in getPage; a bundle without goods is ignored.
        Goods goods = data.getParcelable("goods");
        if (goods != null)
            presenter.afterSearchedOneGoods(goods);
    }

    @Override
    public void setMenuData() {
        // Depends on optionsMenu stored in onCreateOptionsMenu, so it must run after the menu
        // exists.
        MenuItem pullGoods = optionsMenu.findItem(R.id.action_reset);
        pullGoods.setVisible(false);
    }

    @Override
    public void showGoodsList(List<Goods> itemList, int type) {
        // The info type is set before the items so the new list is rendered with it.
        adapter.setInfoType(type);
        adapter.setItems(itemList);
    }

    private void onSubmitClick(View view) {
        presenter.onClick(2, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add;
    }

    @Override
    public MVPFragmentView getPage(int identity) {
        switch (identity) {
            case 0:
                return null;
            case 1:
                return new ArrivedGoodsSubmitTest();
            case 2:
                return new ArrivedItemEditFragment();
            case 4:
                GoodsAddSNCodeFragment goodsAddSNFragment = new GoodsAddSNCodeFragment();
                goodsAddSNFragment.setBackListener(this);
                return goodsAddSNFragment;
        }
        return null;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.ArrivedGoodsPurchaseAllGoodsPresenter";
    }

    @Override
    public int getIdentity() {
        return 187;
    }

    @Override
    public void setShowWhich(int which) {
        showWhich = which;
    }

    @Override
    public void popAddSnDialog(int index, String scan) {
        // The scanned text is the message. OK forwards index to the presenter as its click code,
        // and dismissal frees alertDialog.
        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(String.valueOf(scan))
                .setPositiveButton(getString(R.string.p_ok), (DialogInterface dialogInterface, int i) -> onAddSnConfirm(index, dialogInterface, i))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener((DialogInterface dialogInterface) -> clearAddSnDialog(dialogInterface)).create();
        alertDialog.show();
    }

    public ListBaseAdapter createAdapter(List<Goods> itemList) {
        // showWhich and snEnabled are fixed when the adapter is built, so a later change needs a
        // new adapter.
        ArriveGoodsAdapter adapter = new ArriveGoodsAdapter(getActivity(), itemList, showWhich, snEnabled);
        adapter.setDefaultPositionCheck(true);
        return adapter;
    }

    @Override
    public void showSelectDetailOrAddSNDialog(int itemPos) {
        String[] singleList = {getString(R.string.p_view_details), getString(R.string.goods_f_add_sn_code)};
        // The chooser does not open over another dialog that is still showing.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        alertDialog = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(singleList, 0, (DialogInterface dialogInterface, int i) -> onSingleChoiceSelected(dialogInterface, i))
                .setPositiveButton(getString(R.string.p_ok), (DialogInterface dialogInterface, int i) -> onSelectDetailConfirm(itemPos, dialogInterface, i))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener((DialogInterface dialogInterface) -> clearSelectDialog(dialogInterface))
                .show();
    }

    @Override
    public void showSubmitDialog(Bundle data) {
        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.arrived_goods_f_num_zero_submit))
                .setPositiveButton(getString(R.string.arrived_goods_f_sure_submit), (DialogInterface dialogInterface, int i) -> goSubmitNext(data, dialogInterface, i))
                .setNegativeButton(getString(R.string.arrived_goods_f_continue_check), null)
                .setOnDismissListener((DialogInterface dialogInterface) -> clearSubmitDialog(dialogInterface)).create();
        alertDialog.show();
    }

    @Override
    public void showRemarkDialog(String remark) {
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.arrived_goods_f_arrival_bill_remark))
                .setMessage(remark)
                .setPositiveButton(getString(R.string.p_ok), (DialogInterface dialogInterface, int i) -> clearRemarkDialog(dialogInterface, i))
                .setOnDismissListener((DialogInterface dialogInterface) -> clearRemarkOnDismiss(dialogInterface))
                .show();
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        super.initViews(view, bundle);
        setTitle(getString(R.string.arrived_goods_f_title_all));
        emptyView.setText(getString(R.string.arrived_goods_f_scan_goods_to_add));

        summaryContainer.setFocusable(true);
        summaryContainer.setFocusableInTouchMode(true);
        summaryContainer.requestFocus();

        // Read before createAdapter below, which passes it to the adapter.
        snEnabled = GoodsDataRepository.getInstance().getBoolean("c5", false);

        presenter.init();
        // Replaces the base adapter with an ArriveGoodsAdapter holding the same items. It uses
        // showWhich and snEnabled as they stand after presenter.init.
        adapter = createAdapter(adapter.getItems());
        goodsListView.setAdapter(adapter);
        // Pending arguments reach the presenter only after the new adapter is attached, so any
        // list it shows goes to that adapter.
        presenter.initWithData(getPendingArguments());
    }

    private void clearRemarkDialog(DialogInterface dialogInterface, int i) {
        alertDialog = null;
    }

    private void clearRemarkOnDismiss(DialogInterface dialogInterface) {
        alertDialog = null;
    }

    private void onSingleChoiceSelected(DialogInterface dialogInterface, int index) {
        selectedIndex = index;
    }

    /**
     * For example, choosing the second row sets selectedIndex to 1, so the presenter gets (1,
     * itemPos). The index is then reset to 0 for the next opening.
     */
    private void onSelectDetailConfirm(int itemPos, DialogInterface dialogInterface, int i) {
        alertDialog = null;
        presenter.onSelectDetailOrAddSND(selectedIndex, itemPos);
        selectedIndex = 0;
    }

    private void clearSelectDialog(DialogInterface dialogInterface) {
        alertDialog = null;
        // the dialog always opens with the first item checked
        selectedIndex = 0;
    }

    private void goSubmitNext(Bundle data, DialogInterface dialogInterface, int i) {
        // Passes the presenter's bundle to page identity 1, which getPage maps to
        // ArrivedGoodsSubmitTest. The negative button only closes the dialog so checking can
        // continue.
        goFragmentSafe(1, data);
    }

    private void clearSubmitDialog(DialogInterface dialogInterface) {
        alertDialog = null;
    }

    private void onAddSnConfirm(int index, DialogInterface dialogInterface, int i) {
        // The index is passed through unchanged as the presenter's click code, with an empty
        // string as the second argument.
        presenter.onClick(index, "");
    }

    private void clearAddSnDialog(DialogInterface dialogInterface) {
        alertDialog = null;
    }
}
