/*
 * An abstract base screen that shows a goods list with a summary row and forwards every user
 * action to the presenter. initViews wires the list and its adapter, then inflates the summary.
 * Taps, long presses, dialog confirmations and menu items each become a presenter call, passing
 * the row position where one applies. The presenter answers through showGoodsList,
 * refreshGoodsList, refreshSummaryView and reset. Subclasses can override createAdapter and
 * getLayoutId, and the fragment stays registered on the app EventBus only while its view exists.
 */
package com.telvodor.pda2.transaction;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.adapter.StockInGoodsAdapter2;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IBaseGoodsListPresenter;
import com.telvodor.pda2.library.view.IBaseGoodsListView;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import app.util.EventBus;

import java.util.List;

public abstract class BaseGoodsListFragment<T extends IBaseGoodsListPresenter> extends BaseFragment2<T>
        implements IBaseGoodsListView {

    /**
     * Created by createAdapter in setupListView; the view callbacks use it directly, so they must
     * not run before initViews.
     */
    protected ListBaseAdapter adapter;
    /**
     * Kept so that a second edit request is ignored while this dialog is still showing.
     */
    protected EditNumRemarkDialog numEditDialog;
    protected ListView goodsListView;
    protected TextView goodsCountView;
    protected TextView numCountView;
    protected TextView emptyView;
    protected LinearLayout summaryContainer;
    protected LinearLayout topContainer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        goodsListView = (ListView) view.findViewById(R.id.goodscount_list);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        summaryContainer = (LinearLayout) view.findViewById(R.id.summary);
        topContainer = (LinearLayout) view.findViewById(R.id.top);

        // The ListView shows this view whenever the adapter has no items.
        goodsListView.setEmptyView(emptyView);

        setupListView();

        inflateSummaryView();
    }

    /**
     * Left empty; refreshGoodsList marks the changed row instead.
     */
    @Override
    public void setSelectedPosition(int position) {

    }


    public void inflateSummaryView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Because the layout is attached to summaryContainer, inflate returns the container
        // itself, so the lookups below search inside it.
        View view = inflater.inflate(R.layout.summary_base_goods_add, summaryContainer, true);

        goodsCountView = (TextView) view.findViewById(R.id.goods_count);
        numCountView = (TextView) view.findViewById(R.id.num_count);

    }

    public void setupListView() {

        // Taps and long presses both go to onGoodsItemClick; the boolean tells the presenter which
        // one it was.
        goodsListView.setOnItemClickListener((parent, view, position, id) ->
                handleItemClick(parent, view, position, id));

        goodsListView.setOnItemLongClickListener((parent, view, position, id)
                -> handleItemLongClick(parent, view, position, id));

        adapter = createAdapter();
        goodsListView.setAdapter(adapter);
    }

    public ListBaseAdapter createAdapter() {
        // Starts with no items; showGoodsList supplies them later.
        return new StockInGoodsAdapter2(null);
    }

    private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onGoodsItemClick(position, false);
    }

    private boolean handleItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onGoodsItemClick(position, true);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }


    @Override
    public void popGoodsDeleteConfirmDialog(int position, String message) {
        // Prevents stacking a second confirmation dialog while one is already up.
        if (null != this.alertDialog && this.alertDialog.isShowing()) {
            return;
        }
        this.alertDialog = (new AlertDialog.Builder(this.getActivity())).setMessage(message)
                .setPositiveButton(this.getString(R.string.p_ok), (dialog, which)
                        -> handleDeleteConfirmed(position, dialog, which))
                .setNegativeButton(this.getString(R.string.p_cancel), null)
                .setOnDismissListener((dialog) -> handleDialogDismissed(dialog))
                .create();
        this.alertDialog.show();
    }

    private void handleDeleteConfirmed(int position, DialogInterface dialog, int which) {
        presenter.delGoodsItemAt(position);
    }

    /**
     * The field is cleared on every dismissal, whether by OK, cancel or back, so the next delete
     * request builds a fresh dialog.
     */
    private void handleDialogDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public void popGoodsNumEditDialog(int position) {
        if (null != this.numEditDialog && this.numEditDialog.isShowing()) {
            return;
        }

        // position indexes the adapter's current items, so it must be valid for the list that was
        // last shown.
        Goods item = (Goods) adapter.getItemAt(position);
        this.numEditDialog = new EditNumRemarkDialog(this.getActivity());
        this.numEditDialog.setupEditView(item.num, item.remark);
        // Only the number can be edited; the remark is still filled in but stays hidden.
        this.numEditDialog.hideRemark();
        this.numEditDialog.setCallback(
                (num, remark) -> handleNumEdited(position, num, remark));
        this.numEditDialog.setTitle(this.getString(R.string.goods_f_goods_editor_title));
        this.numEditDialog.show();
    }

    private void handleNumEdited(int position, String num, String remark) {
        // The number goes on as the dialog's raw string, and the remark is dropped.
        presenter.alterGoodsNum(position, num);
    }

    @Override
    public void refreshSummaryView(String goodsCount, String numCount) {
        // These null checks cover calls that arrive before inflateSummaryView has run.
        if (null != goodsCountView) {
            goodsCountView.setText(goodsCount);
        }
        if (null != numCountView) {
            numCountView.setText(numCount);
        }
    }

    @Override
    public void reset() {
        adapter.notifyDataSetChanged();
        // Makes the activity recreate the options menu after the list changes.
        getActivity().invalidateOptionsMenu();

    }

    @Override
    public void refreshGoodsList(int position) {
        adapter.notifyDataSetChanged();
        // Highlights the changed row and scrolls it into view.
        goodsListView.setItemChecked(position, true);
        goodsListView.smoothScrollToPosition(position);
        // The menu is rebuilt only when the list has 0 or 1 items, for example after adding the
        // first item or deleting down to one; longer lists keep the current menu.
        if (adapter.getItems().size() < 2) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void showGoodsList(List<Goods> goodsList, int mode) {
        adapter.setInfoType(mode);
        adapter.setItems(goodsList);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_goods, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void initMenuItems(String warehouseName, boolean doneVisible) {
        // Looks items up by id in optionsMenu, so this needs the menu already inflated by
        // onCreateOptionsMenu.
        MenuItem doneMenu = optionsMenu.findItem(R.id.action_done);
        doneMenu.setVisible(doneVisible);
        MenuItem titleItem = optionsMenu.findItem(R.id.action_warehouse_select);
        titleItem.setTitle(warehouseName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the first chance at the item; only ids it does not handle fall
        // through to the switch.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_barcode_input:
                showBarcodeInputDialog();
                return true;
            case R.id.action_done:
                // 2: done
                presenter.onClick(2, null);
                return true;
            case R.id.action_reset:
                // 1: reset
                presenter.onClick(1, null);
                return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView, so subscriptions last only while the view
        // exists.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }
}
