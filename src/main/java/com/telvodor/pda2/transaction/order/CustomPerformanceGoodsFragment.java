/*
 * A goods list for a custom performance registration, backed by the list the presenter exposes
 * through getShowGoodsData. Taps and long presses send the row position to
 * presenter.onGoodsItemClick. The presenter then asks for one of three dialogs: delete
 * confirmation, quantity edit or SN choice. All three share the alertDialog field, which is
 * cleared on dismiss so a new dialog can open. Submit, reset and delete actions go to
 * presenter.onClick with a constant and an optional string argument. endSelf leaves the page.
 */
package com.telvodor.pda2.transaction.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.adapter.GoodsPerformanceAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.ICustomPerformanceGoodsPresenter;
import com.telvodor.pda2.library.view.ICustomPerformanceGoodsView;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import app.log.FileLogger;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

public class CustomPerformanceGoodsFragment extends BaseFragment2<ICustomPerformanceGoodsPresenter>
        implements ICustomPerformanceGoodsView {

    @BindView(R.id.lv_goods_list)
    ListView mLvGoodsList;
    @BindView(R.id.tv_goods_count)
    TextView mTvGoodsCount;
    @BindView(R.id.bt_submit)
    Button   mBtSubmit;
    @BindView(R.id.tv_total_count)
    TextView mTvTotalCount;

    /**
     * Wraps the presenter's goods list, so refreshes only need notifyDataSetChanged rather than a
     * new adapter.
     */
    protected GoodsPerformanceAdapter goodsAdapter;

    @Override
    public int getIdentity() {
        return 174;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.order.CustomPerformanceGoodsPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_custom_performance_goods;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_goods, menu);
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu.findItem(R.id.action_done).setVisible(false);
        optionsMenu.findItem(R.id.action_warehouse_select).setVisible(false);
        optionsMenu.findItem(R.id.action_barcode_input).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the first chance at each item; unknown ids return false.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_barcode_input:
                showBarcodeInputDialog();
                return true;

            case R.id.action_reset:
                presenter.onClick(MENU_RESET, null);
                return true;

            default:
                return false;
        }
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        setTitle(getString(R.string.perform_register_f_title));
        mTvTotalCount.setVisibility(View.GONE);
        mLvGoodsList.setOnItemClickListener((parent, view, position, id) -> onGoodsItemClick(parent, view, position, id));
        mLvGoodsList.setOnItemLongClickListener((parent, view, position, id) -> onGoodsItemLongClick(parent, view, position, id));

        // The adapter keeps the list returned here, before initWithData1 runs.
        goodsAdapter = new GoodsPerformanceAdapter(presenter.getShowGoodsData());
        // Display mode comes from the "goods_info_key" setting and defaults to 2.
        goodsAdapter.setInfoType(SettingsManager.getInstance().get("goods_info_key", 2));
        goodsAdapter.setCheckMode("3");
        mLvGoodsList.setAdapter(goodsAdapter);
        mBtSubmit.setOnClickListener(v -> onSubmitClick(v));

        presenter.initWithData1(getPendingArguments());
    }

    private void onGoodsItemClick(final AdapterView<?> parent, View view, int position, long id) {
        presenter.onGoodsItemClick(position, false);
    }

    /**
     * Returning true consumes the long press, so the ordinary item click does not also fire.
     */
    private boolean onGoodsItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onGoodsItemClick(position, true);
        return true;
    }

    private void onSubmitClick(View v) {
        presenter.onClick(SUBMIT, null);
    }

    @Override
    public void popGoodsDeleteConfirmDialog(final int position, String content) {
        if (alertDialog == null || !alertDialog.isShowing()) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setMessage(content).setPositiveButton(getString(R.string
                    .p_ok), (dialog, which) -> onDeleteConfirmed(position, dialog, which)).setNegativeButton(getString
                    (R.string.p_cancel), null).setOnDismissListener(dialog -> onDeleteDialogDismissed(dialog));
            alertDialog = builder1.create();
            alertDialog.show();
        }
    }

    private void onDeleteConfirmed(int pos, DialogInterface dialog, int which) {
        presenter.onClick(DELETE, pos + "");
    }

    private void onDeleteDialogDismissed(DialogInterface dialog) {
        // Releases the shared slot so that later dialogs are not blocked.
        alertDialog = null;
    }

    @Override
    public void popItemEditDialog(String content, Goods goods) {
        if (isDialogShowing()) {
            return;
        }

        EditNumRemarkDialog            dialog = new EditNumRemarkDialog(getSelf());
        dialog.setupEditView(goods.check_num, null);
        dialog.hideRemark();
        dialog.setCallback((num1, remark1) -> onItemNumEdited(goods, num1, remark1));
        alertDialog = dialog;
        dialog.setOnDismissListener(dialog1 -> onItemEditDismissed(dialog1));
        alertDialog.show();
    }

    private void onItemNumEdited(Goods goods, String num, String remark) {
        // A blank entry counts as zero: "" becomes "0", and "5" stays "5".
        String checkNum = StringUtils.isEmpty(num) ? "0" : num;
        presenter.changeGoodsNum(goods, checkNum);
    }

    private void onItemEditDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public void popSelectSnDialog(String[] snList) {
        if (isDialogShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择删除的SN码").setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_list_item_1,
                snList), (dialog, which) -> onSnSelected(dialog, which)).setOnDismissListener(dialog -> onSnDialogDismissed(dialog));
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void onSnSelected(DialogInterface dialog, int which) {
        presenter.onClick(DELETE_SN, String.valueOf(which));
    }

    private void onSnDialogDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public void endSelf() {
        // Returns without logging when the fragment has no FragmentManager to pop.
        if (getFragmentManager() == null) {
            return;
        }
        FileLogger.logInfo("exit view:自定义绩效登记--货品");
        getFragmentManager().popBackStack();
    }

    @Override
    public void refreshListView() {
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshListViewWithP(int position) {
        goodsAdapter.notifyDataSetChanged();
        goodsAdapter.setSelectedPosition(position);
        mLvGoodsList.setItemChecked(position, true);
        mLvGoodsList.smoothScrollToPosition(position);
    }

    @Override
    public void refreshSummaryView(String summary) {
        mTvGoodsCount.setText("已登记:" + summary);
    }
}
