/*
 * Shows an order's goods list for recording custom performance. Item taps, long-presses, the
 * submit button and the barcode menu item are passed to the presenter, which calls back through
 * the view interface to fill the list, the totals and the dialogs. initViews must run first: it
 * wires the listeners, builds mGoodsAdapter from the stored goods_info_key setting and only then
 * hands the pending arguments to the presenter. Both dialogs share the inherited alertDialog
 * field. Each pop method returns early while isDialogShowing reports a dialog, and each dismiss
 * listener sets the field back to null so the next dialog can open.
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

import app.log.FileLogger;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.adapter.GoodsPerformanceAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.ICustomPerformanceOrderAndGoodsPresenter;
import com.telvodor.pda2.library.view.ICustomPerformanceOrderAndGoodsView;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

public class CustomPerformanceOrderAndGoodsFragment extends BaseFragment2<ICustomPerformanceOrderAndGoodsPresenter>
        implements ICustomPerformanceOrderAndGoodsView {

    @BindView(R.id.lv_goods_list)
    ListView mLvGoodsList;
    @BindView(R.id.tv_total_count)
    TextView mTvTotalCount;
    @BindView(R.id.tv_goods_count)
    TextView mTvGoodsCount;
    @BindView(R.id.bt_submit)
    Button mBtSubmit;

    /**
     * Created in initViews and null before that, so initList and refreshListViewWithP rely on
     * initViews having run.
     */
    protected GoodsPerformanceAdapter mGoodsAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_custom_performance_goods;
    }

    /**
     * A short tap passes false as the second argument and a long-press passes true, so the
     * presenter tells the two gestures apart by that flag alone.
     */
    private void onGoodsItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onGoodsItemClick(position, false);
    }

    private boolean onGoodsItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onGoodsItemClick(position, true);
        // Returning true consumes the long-press, so the ListView does not also fire the
        // short-click listener for the same gesture.
        return true;
    }

    private void onSubmitClick(View v) {
        // Submit sends the inherited SUBMIT code with no payload; the presenter decides what
        // submitting means.
        presenter.onClick(SUBMIT, null);
    }


    @Override
    public int getIdentity() {
        return 173;
    }

    @Override
    public void endSelf() {
        // getFragmentManager returns null once the fragment is detached, and returning here avoids
        // calling popBackStack on null.
        if (getFragmentManager() == null) {
            return;
        }
        FileLogger.logInfo("exit view:\u81ea\u5b9a\u4e49\u7ee9\u6548\u767b\u8bb0--\u8ba2\u5355\u52a0\u8d27\u54c1");
        getFragmentManager().popBackStack();
    }

    @Override
    public String getPresenterKey() {
        // The presenter is named by a string literal rather than a class reference, so moving or
        // renaming that presenter class does not update this key.
        return "com.telvodor.pda2.presenter.presenter.order.CustomPerformanceOrderAndGoodsPresenter";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_goods, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // The items toggled here are looked up through the inherited optionsMenu after super runs,
        // so they must exist in menu_add_goods inflated above. Of the four items, only barcode
        // input stays visible.
        optionsMenu.findItem(R.id.action_done).setVisible(false);
        optionsMenu.findItem(R.id.action_warehouse_select).setVisible(false);
        optionsMenu.findItem(R.id.action_barcode_input).setVisible(true);
        optionsMenu.findItem(R.id.action_reset).setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the first chance at each item. Only when it declines does barcode
        // input open its dialog here, and any other id returns false so the event keeps being
        // dispatched.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_barcode_input:
                showBarcodeInputDialog();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void initViews(View view, Bundle state) {
        setTitle(getString(R.string.perform_register_f_title));
        mLvGoodsList.setOnItemClickListener(this::onGoodsItemClick);
        mLvGoodsList.setOnItemLongClickListener(this::onGoodsItemLongClick);

        mGoodsAdapter = new GoodsPerformanceAdapter(null);
        // The display style comes from the goods_info_key setting, with a default of 2 when it is
        // unset. It is read once, so a change to the setting shows only after the view is rebuilt.
        int infoType = SettingsManager.getInstance().getInt("goods_info_key", 2);
        mGoodsAdapter.setInfoType(infoType);
        mGoodsAdapter.setCheckMode("2");
        mLvGoodsList.setAdapter(mGoodsAdapter);

        mBtSubmit.setOnClickListener(this::onSubmitClick);

        // Kept last, because the presenter can call initList or refreshListViewWithP back, and
        // those need the adapter and listeners already in place.
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void initList(String total) {
        final GoodsPerformanceAdapter adapter = mGoodsAdapter;
        // Items are pulled from the presenter rather than passed in; the total parameter only
        // fills the total-count label.
        adapter.setItems(presenter.getShowGoodsData());
        mTvTotalCount.setText(String.format(getString(R.string.examine_goods_operate_f_goods_total_num), total));
    }

    @Override
    public void popItemEditDialog(String mode, Goods item) {
        if (isDialogShowing()) {
            return;
        }

        // The dialog opens prefilled with the item's current num and with the remark field hidden.
        // It is stored in alertDialog before show(), so a second tap finds isDialogShowing true
        // and does nothing.
        EditNumRemarkDialog editNumRemarkDialog = new EditNumRemarkDialog(getSelf());
        editNumRemarkDialog.setupEditView(item.num, null);
        editNumRemarkDialog.hideRemark();
        editNumRemarkDialog.setCallback((num, remark) -> onGoodsNumEdited(item, num, remark));
        alertDialog = editNumRemarkDialog;
        editNumRemarkDialog.setOnDismissListener(this::onEditDialogDismiss);
        alertDialog.show();
    }

    private void onGoodsNumEdited(Goods item, String num, String remark) {
        // An emptied input is sent as "0", never as an empty string. The remark value is
        // ignored because the remark field is hidden.
        if (StringUtils.isEmpty(num)) {
            num = "0";
        }
        presenter.changeGoodsNum(item, num);
    }

    private void onEditDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public void popSelectSnDialog(String[] items) {
        if (isDialogShowing()) {
            return;
        }

        // Each serial-number string is shown as one row. Tapping a row sends its index as text, so
        // tapping the third row sends DELETE_SN with "2".
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.perform_register_f_select_sn_code_to_delete))
                .setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_list_item_1, items), this::onSelectSnClick)
                .setOnDismissListener(this::onSelectSnDismiss)
                .create();
        alertDialog.show();
    }

    private void onSelectSnClick(DialogInterface dialog, int which) {
        presenter.onClick(DELETE_SN, String.valueOf(which));
    }

    private void onSelectSnDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public void refreshListViewWithP(int frontGoodsPosition) {
        // The list is refreshed before the selection is applied, so the highlight and scroll use
        // the new row positions.
        mGoodsAdapter.notifyDataSetChanged();
        mGoodsAdapter.setSelectedPosition(frontGoodsPosition);
        mLvGoodsList.setItemChecked(frontGoodsPosition, true);
        mLvGoodsList.smoothScrollToPosition(frontGoodsPosition);
    }


    @Override
    public void refreshSummaryView(String num) {
        // The registered-number string is formatted with the presenter's num text, kept separate
        // from the total set by initList.
        mTvGoodsCount.setText(String.format(getString(R.string.perform_register_f_registered_number), num));
    }
}
