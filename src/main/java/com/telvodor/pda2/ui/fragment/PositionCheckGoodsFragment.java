/*
 * Shows the goods counted at one position as a list under a summary header, and turns user actions
 * into presenter calls. initViews reads showBatchExpire from the pending arguments, runs the base
 * list setup and then hands the same arguments to presenter.initWithData. The presenter calls back
 * into this view to fill the list, the summary and the position text, and to open dialogs. Editing
 * a row opens one of two dialogs depending on that row's flag_type. Numbered onClick codes carry
 * the next, detail-save and position-select actions.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.DetailStockAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.presenter.IBaseGoodsListPresenter;
import com.telvodor.pda2.library.view.IPositionCheckGoodsView;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.dialog.SelectBatchExpireGoodsDialog;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;
import com.telvodor.pda2.ui.dialog.EditStockDialog;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionCheckGoodsFragment extends BaseGoodsListFragment<IBaseGoodsListPresenter> implements IPositionCheckGoodsView {

    TextView positionText;
    Button nextButton;
    /**
     * Set from the arguments at the start of initViews, then passed to the adapter and to the
     * batch-expire dialog. The adapter receives the boolean by value, so later changes to this
     * field do not reach an adapter already built.
     */
    boolean showBatchExpire;
    TextView scanCountView;

    private void onPositionDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onNextClick(View view) {
        presenter.onClick(102, null);
    }

    private void onStockNumConfirm(int position, String num, String price) {
        // Only num is used; the price argument is ignored here.
        presenter.alterGoodsNum(position, num);
    }

    private void onStockDetailConfirm(int position, String num, String price) {
        // The presenter receives a JSON object with the keys position (an int), num and
        // stockin_price (both strings). For example, row 3 with num "5" and price "2.5" gives
        // position 3, num "5" and stockin_price "2.5".
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("num", num);
        map.put("stockin_price", price);
        presenter.onClick(101, JSON.toJSONString(map));
    }

    private void onPositionItemSelected(DialogInterface dialog, int which) {
        // which is the tapped index sent as a decimal string, so the third row gives "2".
        presenter.onClick(104, String.valueOf(which));
    }

    @Override
    public void inflateSummaryView() {
        // attachToRoot is true, so the summary is added into summaryContainer. The returned view
        // is that container, and its children are looked up from it.
        View summaryView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_position_summary, summaryContainer, true);
        positionText = (TextView) summaryView.findViewById(R.id.tv_position);
        nextButton = (Button) summaryView.findViewById(R.id.btn_next);

        // goodsCountView and numCountView are inherited fields; refreshSummaryView checks them for
        // null before use.
        goodsCountView = (TextView) summaryView.findViewById(R.id.goods_count);
        numCountView = (TextView) summaryView.findViewById(R.id.num_count);
        scanCountView = (TextView) summaryView.findViewById(R.id.scan_goods_count);

        nextButton.setOnClickListener(this::onNextClick);
    }

    @Override
    public ListBaseAdapter createAdapter() {
        DetailStockAdapter adapter = new DetailStockAdapter(getSelf(), null);
        adapter.withoutExtraInfo();
        adapter.withBatchInfo(showBatchExpire);
        return adapter;
    }

    @Override
    public void initMenuItems(String barcode, boolean isNeedBlock) {
        super.initMenuItems(barcode, isNeedBlock);
        // Runs after the base setup, so these changes override it: the reset action is shown with
        // a clear-this-position title, and done stays in the action bar.
        optionsMenu.findItem(R.id.action_reset).setVisible(true).setTitle(getString(R.string.position_check_f_clear_this_position));
        optionsMenu.findItem(R.id.action_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        optionsMenu.findItem(R.id.action_warehouse_select).setVisible(false);
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        // Read before super.initViews, so the field already holds the argument if the adapter is
        // created during the base setup.
        showBatchExpire = getPendingArguments().getBoolean("showBatchExpire", false);
        super.initViews(v, savedInstanceState);
        setTitle(getString(R.string.position_check_f_title));
        emptyView.setText(getString(R.string.p_scan_barcode_add_inventory_goods));
        // init runs before initWithData, so the presenter is set up before it receives the
        // arguments.
        presenter.init();
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void popGoodsNumEditDialog(final int position) {
        final DetailStock detailStock = (DetailStock) adapter.getItemAt(position);
        // A row with flag_type "1" edits pd_num and stockin_price and saves through code 101. Any
        // other row edits stock_num alone, through alterGoodsNum.
        if ("1".equals(detailStock.flag_type)) {
            EditStockDialog editStockDialog = new EditStockDialog(getActivity());
            editStockDialog.setupEditView(detailStock.pd_num, detailStock.stockin_price);
            editStockDialog.setCallback((num, price) -> onStockDetailConfirm(position, num, price));
            editStockDialog.setTitle(getString(R.string.p_manual_inventory));
            editStockDialog.show();

        } else {
            EditNumRemarkDialog editNumDialog = new EditNumRemarkDialog(getActivity());
            editNumDialog.setupEditView(detailStock.stock_num, null);
            editNumDialog.hideRemark();
            editNumDialog.setCallback((num, price) -> onStockNumConfirm(position, num, price));
            editNumDialog.setTitle(getString(R.string.p_manual_inventory));
            editNumDialog.show();
        }
    }

    @Override
    public void popSelectPositionDialog(String[] arrayOfPosition) {
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.position_f_title_position_select))
                .setItems(arrayOfPosition, (dialog, which) -> onPositionItemSelected(dialog, which))
                .setOnDismissListener(dialog -> onPositionDialogDismiss(dialog))
                .create();
        alertDialog.show();
    }

    @Override
    public void refreshSummaryView(String totalGoodsStr, String totalGoodsNumStr, String scannedGoodsNumStr) {

        if (goodsCountView != null) {
            goodsCountView.setText(totalGoodsStr);
        }
        if (numCountView != null) {
            numCountView.setText(totalGoodsNumStr);
        }

        // Only a non-null scanned count changes scanCountView; null keeps the value already shown.
        if (scannedGoodsNumStr != null) {
            scanCountView.setText(scannedGoodsNumStr);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPosition(String position) {
        // An empty position shows a prompt to scan the next position instead.
        positionText.setText(StringUtils.isEmpty(position) ? getString(R.string.position_check_f_scan_next_position_please) : position);
    }

    @Override
    public void showSelectBatchExpireGoodsDialog(List<DetailStock> stocks, final kotlin.jvm.functions.Function1<Integer, Object> callback) {
        // The stocks are copied into a new ArrayList and passed with showBatchExpire.
        SelectBatchExpireGoodsDialog dialog = SelectBatchExpireGoodsDialog.newInstance(new ArrayList<DetailStock>(stocks), showBatchExpire);
        // The Kotlin Function1 must return a value, so the listener forwards the chosen index to
        // the callback and then returns null.
        dialog.setItemClickListener(integer -> {
            callback.invoke(integer);
            return null;
        });
        // Kept in the inherited lossStateDialog field.
        lossStateDialog = dialog;
        dialog.show(getChildFragmentManager());
    }

    @Override
    public void showStockDetail(List<DetailStock> items) {
        adapter.setItems(items);
    }

    @Override
    public int getIdentity() {
        return 137;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.PositionCheckGoodsPresenter";
    }
}
