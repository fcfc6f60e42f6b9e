/*
 * Shows the goods being examined at a stall and passes user input to a presenter that holds the
 * examination state. Barcode scans arrive as BarcodeEvent objects on the app EventBus, which the
 * fragment joins in onViewCreated and leaves in onDestroyView. List taps, long presses and menu
 * choices go to the presenter the same way. The presenter calls back through the view methods to
 * fill the adapter, update the two summary counts, toggle menu items and switch between normal and
 * fast exam mode.
 */
package com.telvodor.pda2.transaction.order;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.adapter.StallExamGoodsAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IStallExamineGoodsPresent;
import com.telvodor.pda2.library.view.IStallExamineGoodsView;

import app.util.EventBus;
import app.log.FileLogger;

import java.util.List;

public class StallExamineGoodsFragment extends BaseFragment2<IStallExamineGoodsPresent> implements IStallExamineGoodsView {
    @BindView(R.id.empty_view)
    TextView mEmptyView;
    @BindView(R.id.goodscount_list)
    ListView mListView;
    @BindView(R.id.summary)
    LinearLayout mSummaryView;
    @BindView(R.id.goods_count_exam)
    TextView mGoodsCountExam;
    @BindView(R.id.goods_count_not_exam)
    TextView mGoodsCountNotExam;
    /**
     * Created in setupListView, and every refresh method dereferences it, so those methods rely on
     * initViews having run.
     */
    private ListBaseAdapter goodsAdapter;

    /**
     * A tap and a long press reach the same presenter method and differ only in the boolean.
     */
    private void handleItemClick(AdapterView parent, View view, int position, long id) {
        this.presenter.onGoodsItemClick(position, false);
    }

    private boolean handleItemLongClick(AdapterView parent, View view, int position, long id) {
        this.presenter.onGoodsItemClick(position, true);
        // Returning true consumes the long press, so the list does not also deliver a normal click
        // for it.
        return true;
    }

    public void setupListView() {
        this.mListView.setOnItemClickListener((parent, view, position, id) -> handleItemClick(parent, view, position, id));
        this.mListView.setOnItemLongClickListener((parent, view, position, id) -> handleItemLongClick(parent, view, position, id));
        // The adapter starts with no items, and rows arrive later through showGoodsList. Image
        // display comes from the stored boolean preference c5, which is false when unset.
        StallExamGoodsAdapter stallExamineGoodsAdapter = new StallExamGoodsAdapter(null);
        stallExamineGoodsAdapter.setShowImage(this.prefStore.getBoolean("c5", false));
        this.goodsAdapter = stallExamineGoodsAdapter;
        this.mListView.setAdapter(this.goodsAdapter);
    }

    @Override
    public void initMenus(String warehouseName, boolean showDone) {
        this.optionsMenu.findItem(R.id.action_warehouse_select).setTitle(warehouseName);
        this.optionsMenu.findItem(R.id.action_done).setVisible(showDone);
        // Reset is always hidden and manual barcode entry always shown on this screen; only the
        // done item depends on the caller.
        this.optionsMenu.findItem(R.id.action_reset).setVisible(false);
        this.optionsMenu.findItem(R.id.action_barcode_input).setVisible(true);
    }

    @Override
    public void initMenusActionDone(boolean show) {
        this.optionsMenu.findItem(R.id.action_done).setVisible(show);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_goods, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        Dialog dialog = this.alertDialog;
        // A scan is dropped while an alert dialog is up, when the barcode is null or empty, or
        // while the loading dialog is showing, so scans reach the presenter only when no dialog is
        // in front.
        if (dialog == null || !dialog.isShowing()) {
            if (event.barcode != null && event.barcode.length() != 0 && !this.loadingDialog.isShowing()) {
                FileLogger.logInfo("scanBarcode:" + event.barcode);
                this.presenter.onScanBarcodeWithScan(event.barcode);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets first chance at every item, and only items it leaves unhandled reach
        // the checks below.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (id != R.id.action_barcode_input) {
            if (id != R.id.action_done) {
                // The warehouse-select item serves as the exam mode toggle, and showExamViewByMode
                // sets its title to the current mode.
                if (id != R.id.action_warehouse_select) {
                    return false;
                }
                this.presenter.onClick(MENU_EXAM_MODE_CHANGE, null);
                return true;
            }
            this.presenter.onClick(MENU_SUBMIT, null);
            return true;
        }
        showBarcodeInputDialog();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.stall_examine_f_title));
        this.mListView.setEmptyView(this.mEmptyView);
        // flags starts at 12, and reset restores the same value through setText(1, ...).
        this.flags = 12;
        this.mEmptyView.setText(getString(R.string.stall_examine_f_please_scan));
        setupListView();
        // Runs last so the list, its adapter and the empty view are ready before the presenter
        // calls back into them.
        this.presenter.init();
    }

    @Override
    public void refreshGoodsList(int focus) {
        this.goodsAdapter.notifyDataSetChanged();
        this.mListView.setItemChecked(focus, true);
        this.mListView.smoothScrollToPosition(focus);
        // When fewer than two items remain, for example after the list shrinks from two rows to
        // one, the options menu is invalidated so onCreateOptionsMenu runs again.
        if (this.goodsAdapter.getItems().size() < 2) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void refreshGoodsListNoRoll(int position) {
        this.goodsAdapter.notifyDataSetChanged();
        // Unlike refreshGoodsList, this unchecks the row and leaves the scroll position alone.
        this.mListView.setItemChecked(position, false);
        if (this.goodsAdapter.getItems().size() < 2) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void refreshSummaryView(String qty, String loss) {
        // The null checks turn a call that arrives after the binding has nulled these views into a
        // no-op.
        TextView examCountView = this.mGoodsCountExam;
        if (examCountView != null) {
            examCountView.setText(qty);
        }
        TextView notExamCountView = this.mGoodsCountNotExam;
        if (notExamCountView != null) {
            notExamCountView.setText(loss);
        }
    }

    @Override
    public void reset() {
        this.goodsAdapter.notifyDataSetChanged();
        // Routed through the override below, so flags is parsed back to 12.
        setText(1, "12");
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void setText(int type, String text) {
        // Any type other than 1 goes to the base class. For type 1 the text must be a decimal
        // integer, or Integer.parseInt throws NumberFormatException.
        if (type != 1) {
            super.setText(type, text);
        } else {
            // type 1 carries the numeric flags value
            this.flags = Integer.parseInt(text);
        }
    }

    @Override
    public void showExamViewByMode(boolean showExamMode) {
        if (showExamMode) {
            // Fast mode clears the current goods before hiding the summary.
            this.goodsAdapter.clear();
            this.optionsMenu.findItem(R.id.action_warehouse_select).setTitle(getString(R.string.stall_examine_f_exam_fast));
            this.mEmptyView.setText(getString(R.string.stall_examine_f_scan_logistics_no));
            this.mSummaryView.setVisibility(View.GONE);
            return;
        }
        // Normal mode restores only the title, the empty-view hint and the summary; goods cleared
        // in fast mode are not reloaded here.
        this.optionsMenu.findItem(R.id.action_warehouse_select).setTitle(getString(R.string.stall_examine_f_exam_normal));
        this.mEmptyView.setText(getString(R.string.stall_examine_f_please_scan));
        this.mSummaryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGoodsList(List<Goods> goods, int infoType) {
        this.goodsAdapter.setInfoType(infoType);
        this.goodsAdapter.setItems(goods);
    }

    @Override
    public String getPresenterKey() {
        // A string literal rather than a class reference, so the compiler will not catch a rename
        // of that presenter class.
        return "com.telvodor.pda2.presenter.presenter.order.StallExamineGoodsPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stall_goods_add;
    }

    @Override
    public int getIdentity() {
        return 158;
    }
}
