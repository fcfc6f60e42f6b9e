/*
 * Runs the position inventory screen: a list of stock details with a search box and count summary
 * on top of BaseGoodsListFragment. User actions reach the presenter as onClick calls with numeric
 * keys: 101 for a picked position, 102 for the search text, 103 for a picked goods item and 105 to
 * view checked goods. The presenter calls back into the view to show dialogs, fill the list,
 * update counts and set the search text. Chooser dialogs share the alertDialog field, which their
 * dismiss listeners reset to null.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.adapter.StockDetailAdapter;
import com.telvodor.pda2.adapter.StockInGoodsAdapter2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IBaseGoodsListPresenter;
import com.telvodor.pda2.library.view.IPositionInventoryView;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;
import com.telvodor.pda2.ui.fragment.CheckedGoodsFragment;

import app.prefs.SettingsManager;

import java.util.List;

public class PositionInventoryFragment extends BaseGoodsListFragment<IBaseGoodsListPresenter> implements IPositionInventoryView {
    /**
     * These three views are assigned only in inflateSummaryView, not by view binding, so that
     * method must run before initViews attaches the search listener.
     */
    EditText mEtSearch;
    Button mBtnSearch;
    TextView mTvScanGoodsCount;

    /**
     * Sends the tapped goods item to the presenter as key 103; unlike the other handlers, this one
     * checks presenter for null first.
     */
    private void onGoodsItemSelected(List goods, DialogInterface dialog, int which) {
        if (this.presenter != null) {
            this.presenter.onItemSelect(103, goods.get(which));
        }
    }

    /**
     * Clears the shared dialog reference once the goods chooser closes.
     */
    private void onSelectGoodsDialogDismiss(DialogInterface dialog) {
        this.alertDialog = null;
    }

    @Override
    public void popSelectGoodsDialog(int total, List<Goods> goodsList) {
        // Leaves an open dialog in place instead of stacking a second chooser on top of it.
        if (isDialogShowing()) {
            return;
        }
        StockInGoodsAdapter2 adapter = new StockInGoodsAdapter2(goodsList);
        // The info type comes from the saved "goods_info_key" setting and falls back to 2 when
        // that setting is absent.
        adapter.setInfoType(SettingsManager.getInstance().getInt("goods_info_key", 2));
        adapter.setMode(1);
        (this.alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.goods_f_select_goods))
                .setAdapter(adapter, (dialog, which) -> onGoodsItemSelected(goodsList, dialog, which))
                .setOnDismissListener(dialog -> onSelectGoodsDialogDismiss(dialog)).create()).show();
    }

    private void onSearchClick(View v) {
        this.presenter.onClick(102, String.valueOf(this.mEtSearch.getText()));
    }

    @Override
    public void popGoodsNumEditDialog(int itemIndex) {
        DetailStock detailStock = (DetailStock) this.adapter.getItemAt(itemIndex);
        EditNumRemarkDialog editNumRemarkDialog = new EditNumRemarkDialog(getActivity());
        editNumRemarkDialog.setupEditView(detailStock.stock_num, null);
        editNumRemarkDialog.hideRemark();
        editNumRemarkDialog.setCallback((num, remark) -> onGoodsNumSet(itemIndex, num, remark));
        editNumRemarkDialog.setTitle(getString(R.string.p_manual_inventory));
        editNumRemarkDialog.show();
    }

    @Override
    public String getPresenterKey() {
        // The presenter is identified by this class-name string rather than by a type reference.
        return "com.telvodor.pda2.presenter.presenter.warehouse.PositionInventoryPresenter";
    }

    @Override
    public MVPFragmentView getPage(int presenterKey) {
        // Key 105, which is sent from the "view complete goods" menu item, opens the checked-goods
        // page; all other keys are left to the base class.
        if (presenterKey == 105) {
            return new CheckedGoodsFragment();
        }
        return super.getPage(presenterKey);
    }

    @Override
    public int getIdentity() {
        return 2;
    }

    @Override
    public void inflateSummaryView() {
        // With attachToRoot true, inflate adds the layout to summaryContainer and returns the
        // container, so the lookups below search the whole summary area.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.position_summary_goods_add, this.summaryContainer, true);
        this.goodsCountView = (TextView) view.findViewById(R.id.goods_count);
        this.numCountView = (TextView) view.findViewById(R.id.num_count);
        this.mTvScanGoodsCount = (TextView) view.findViewById(R.id.scan_goods_count);
        this.mEtSearch = (EditText) view.findViewById(R.id.et_search);
        this.mBtnSearch = (Button) view.findViewById(R.id.btn_search);
    }

    @Override
    public ListBaseAdapter createAdapter() {
        // The stock detail adapter is created with no initial items and with its move-number
        // column hidden; showStockDetail fills it later.
        StockDetailAdapter adapter = new StockDetailAdapter(getSelf(), null);
        adapter.hideMoveNum();
        return adapter;
    }

    @Override
    public void initMenuItems(String title, boolean hasRelevantInfo) {
        super.initMenuItems(title, hasRelevantInfo);
        // The base menu's warehouse chooser is hidden, and an item with id 1 is added, which
        // onOptionsItemSelected matches.
        this.optionsMenu.findItem(R.id.action_warehouse_select).setVisible(false);
        this.optionsMenu.add(0, 1, 0, getString(R.string.position_inventory_f_view_complete_goods));
    }

    @Override
    public void initWithValue(Object... args) {
        // The first argument picks the hint: "0" gives the scan-or-input-position hint and any
        // other value gives the goods hint. An empty args array throws here.
        this.mEtSearch.setHint(getString("0".equals(args[0]) ? R.string.position_f_scan_or_input_position : R.string.goods_f_scan_or_input_goods));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            this.presenter.onClick(105, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.position_inventory_f_title));
        // mBtnSearch must already be set by inflateSummaryView at this point, or this call throws.
        this.mBtnSearch.setOnClickListener(v -> onSearchClick(v));
        this.emptyView.setText(getString(R.string.p_scan_barcode_add_inventory_goods));
        // init runs before initWithData, which receives the arguments left pending for this page.
        this.presenter.init();
        this.presenter.initWithData(getPendingArguments());
    }

    /**
     * Only the number goes to the presenter; the remark is dropped because the dialog hides that
     * field.
     */
    private void onGoodsNumSet(int itemIndex, String num, String remark) {
        this.presenter.alterGoodsNum(itemIndex, num);
    }

    @Override
    public void refreshSummaryView(String goodsCount, String inNum, String scanCount) {
        // The two count views are null-checked. mTvScanGoodsCount is not, so inflateSummaryView must
        // have run. A null scanCount leaves its text unchanged.
        TextView textView = this.goodsCountView;
        if (textView != null) {
            textView.setText(goodsCount);
        }
        TextView textView2 = this.numCountView;
        if (textView2 != null) {
            textView2.setText(inNum);
        }
        if (scanCount != null) {
            this.mTvScanGoodsCount.setText(scanCount);
        }
    }

    /**
     * Clears the shared dialog reference once the position chooser closes.
     */
    private void onPositionDialogDismiss(DialogInterface dialog) {
        this.alertDialog = null;
    }

    /**
     * A picked name is sent as key 101; unlike the goods chooser, this dialog opens without
     * checking for one already showing.
     */
    @Override
    public void popPositionSelectDialog(String[] names) {
        (this.alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.position_f_title_position_select))
                .setItems(names, (dialog, which) -> onPositionSelected(names, dialog, which))
                .setOnDismissListener(dialog -> onPositionDialogDismiss(dialog)).create()).show();
    }

    @Override
    public void setText(int presenterKey, String text) {
        // For key 101 the text goes into the search box and focus is cleared; every other key is
        // handled by the base class.
        if (presenterKey == 101) {
            this.mEtSearch.setText(text);
            this.mEtSearch.clearFocus();
            return;
        }
        super.setText(presenterKey, text);
    }

    @Override
    public void showStockDetail(List<DetailStock> stockDetails) {
        // Replaces the whole list with the given details rather than appending to it.
        this.adapter.setItems(stockDetails);
    }

    /**
     * which is the tapped row, so names[which] is the label shown on that row.
     */
    private void onPositionSelected(String[] names, DialogInterface dialog, int which) {
        this.presenter.onClick(101, names[which]);
    }
}
