/*
 * Screen for adding goods to a transfer bill, acting as a passive view driven by a presenter. User
 * events go to the presenter, mostly as presenter.onClick with a numeric action code and a string
 * argument. The presenter calls back into this class to fill the list, update the summary, show or
 * hide the position row and open dialogs. initViews hands the pending arguments to
 * presenter.initWithData, and the goods list only exists once initWithValue has built
 * goodsAdapter. Picking a position goes out to QueryPositionActivity and comes back through
 * onActivityResult. Each dialog is held in the shared alertDialog field, which its dismiss
 * listener clears.
 */
package com.telvodor.pda2.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.adapter.DetailStockAdapter3;
import com.telvodor.pda2.adapter.TransferStepGoodsAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.ITransferAddGoodsPresenter;
import com.telvodor.pda2.library.view.ITransferAddGoodsView;
import com.telvodor.pda2.ui.activity.QueryPositionActivity;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.List;

public class TransferAddGoodsFragment extends BaseFragment2<ITransferAddGoodsPresenter> implements ITransferAddGoodsView {
    @BindView(R.id.lv_list)
    ListView mLvList;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.ll_select_position)
    LinearLayout mLlSelectPosition;
    @BindView(R.id.et_position)
    EditText mEtPosition;
    @BindView(R.id.btn_search)
    Button mBtnSearch;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.tv_goods_type)
    TextView mTvGoodsType;
    @BindView(R.id.tv_goods_count)
    TextView mTvGoodsCount;
    /**
     * Created only in initWithValue; until then it is null, so refreshListView called earlier
     * would throw a NullPointerException at getCount().
     */
    TransferStepGoodsAdapter goodsAdapter;

    @Override
    public void goPositionActivity(String goodSpecNo, String goodsSpecId, String queryKeyword, String wareHouseId) {
        Intent intent = new Intent(getActivity(), QueryPositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("GoodSpecNo", goodSpecNo);
        bundle.putString("GoodsSpecId", goodsSpecId);
        bundle.putString("QueryKeyword", queryKeyword);
        bundle.putString("WareHouseId", wareHouseId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public void initWithValue(Object... value) {
        // The value array must have at least five entries: 0 is the goods list, 3 the adapter mode
        // string and 4 the current position appended to the label; entries 1 and 2 are not read
        // here.
        final List<Goods> list = (List<Goods>) value[0];
        goodsAdapter = new TransferStepGoodsAdapter(getActivity(), list, this::onRowAction);
        // Reads the goods info display type from settings, falling back to 2 when "goods_info_key"
        // has no stored value.
        goodsAdapter.setInfoType(SettingsManager.getInstance().getInt("goods_info_key", 2));
        goodsAdapter.setMode((String) value[3]);
        mLvList.setAdapter(goodsAdapter);
        mLvList.setOnItemClickListener(this::onListItemClick);
        mLvList.setOnItemLongClickListener(this::onListItemLongClick);
        mTvEmpty.setText(getString(R.string.position_f_current_position_colon) + value[4]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the position query started with request code 0 is handled;
        // a cancelled query leaves the position unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                String selectPosition = bundle.getString("SelectPosition");
                String selectPositionId = bundle.getString("SelectPositionId");
                presenter.upDatePosition(selectPosition, selectPositionId);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 2 is the id onOptionsItemSelected matches to open barcode input.
        menu.add(Menu.NONE, 2, 0, getString(R.string.barcode_f_input_barcode));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            showBarcodeInputDialog();
        }
        // The base handler still runs for id 2, so its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.transfer_billing_f_scan_single_product));
        setHasOptionsMenu(true);
        mBtnSearch.setOnClickListener(this::onSearchClick);
        mBtnSubmit.setOnClickListener(this::onSubmitClick);
        // The presenter takes the arguments from here and calls back into this view to populate
        // it.
        presenter.initWithData(getPendingArguments());
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_add_goods;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.TransferAddGoodsPresenter";
    }

    @Override
    public int getIdentity() {
        // Parent pages choose child fragments in getPage by numbers like this one;
        // TransferFragment, for example, maps 138 to TransferBillingFragment, the value that class
        // returns.
        return 144;
    }

    @Override
    public void popDetailSelectDialog(int index, Goods goods) {
        // Lists the goods' detail_stocks rows; tapping one passes the row index in the goods list,
        // the goods and the tapped position to presenter.onDetailSelect.
        final DetailStockAdapter3 adapter = new DetailStockAdapter3(goods.detail_stocks);
        alertDialog = new AlertDialog.Builder(getSelf()).setAdapter(adapter,
                (dialog, which) -> onDetailSelected(index, goods, dialog, which)).setTitle(getString(R.string.transfer_billing_f_select_batch_please)).setOnDismissListener(dialog -> this.onDetailDialogDismiss(dialog)).create();
        alertDialog.show();
    }

    @Override
    public void popItemEditDialog(String title, Goods goods) {
        // Returns early while a dialog is open, so repeated requests do not stack edit dialogs;
        // the detail and position dialogs have no such check and simply replace alertDialog.
        if (isDialogShowing()) {
            return;
        }
        final EditNumRemarkDialog dialog = new EditNumRemarkDialog(getSelf());
        // Prefills the current check_num; the remark field is hidden, so only the quantity is
        // edited.
        dialog.setupEditView(goods.check_num, null);
        dialog.hideRemark();
        dialog.setCallback((num, remark) -> onItemNumEdited(goods, num, remark));
        alertDialog = dialog;
        dialog.setOnDismissListener(dialog1 -> this.onItemEditDismiss(dialog1));
        alertDialog.show();
    }

    @Override
    public void popSelectPositionDialog(String[] items) {
        // The chosen entry is forwarded as its text, not its index, under action code 2.
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.position_f_title_position_select)).setItems
                (items, (dialog, which) -> onPositionSelected(items, dialog, which)).setOnDismissListener(dialog -> this.onPositionDialogDismiss
                (dialog)).create();
        alertDialog.show();
    }

    @Override
    public void refreshListView() {
        // An empty list disables submit and uses the not-commit colour; any rows enable it with
        // the commit colour.
        if (goodsAdapter.getCount() == 0) {
            mBtnSubmit.setEnabled(false);
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.colorNotCommitBlue));
            mBtnSubmit.setTextColor(getResources().getColor(R.color.white));
        } else {
            mBtnSubmit.setEnabled(true);
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.colorCommitBlue));
            mBtnSubmit.setTextColor(getResources().getColor(R.color.white));
        }
        goodsAdapter.notifyDataSetChanged();
        // Ends with action code 6 and an empty argument, the same call sent when the SN code page
        // returns.
        presenter.onClick(6, "");
    }

    @Override
    public void refreshSummaryView(String goodTypeInfo, String goodsNumInfo) {
        mTvGoodsType.setText(goodTypeInfo);
        mTvGoodsCount.setText(goodsNumInfo);
    }

    @Override
    public void setText(int field, String value) {
        // Field 1 is the position input; other field codes are ignored.
        switch (field) {
            case 1:
                mEtPosition.setText(value);
                break;
            default:
                break;
        }
    }

    @Override
    public void showView(int field, boolean visible) {
        switch (field) {
            case 1:
                // GONE, not INVISIBLE, so the hidden row also gives up its layout space.
                mLlSelectPosition.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }
    @Override
    public MVPFragmentView getPage(int identity) {
        switch (identity) {
            // Identity 52 opens the SN code page; its back listener reports to the presenter with
            // action code 6.
            case 52:
                final GoodsAddSNCodeFragment snCodeFragment = new GoodsAddSNCodeFragment();
                snCodeFragment.setBackListener(this::onSnCodeResult);
                return snCodeFragment;
            default:
                return super.getPage(identity);
        }
    }

    /**
     * These handlers turn UI events into presenter.onClick(code, argument): 1 search with the
     * position text, 2 chosen position, 3 tapped row, 4 long-pressed row, 5 adapter row action, 6
     * after SN codes, 8 submit; row indices are sent as decimal strings.
     */
    private void onPositionSelected(String[] items, DialogInterface dialog, int which) {
        presenter.onClick(2, items[which]);
    }

    private void onPositionDialogDismiss(DialogInterface dialog) {
        // Clearing the shared field after dismissal lets later code treat no dialog as open; the
        // detail and edit dialogs do the same.
        alertDialog = null;
    }

    private void onSearchClick(View view) {
        presenter.onClick(1, mEtPosition.getText().toString());
    }

    private void onSubmitClick(View view) {
        // Submit sends null instead of an empty string as its argument.
        presenter.onClick(8, null);
    }

    private void onSnCodeResult(Bundle result) {
        presenter.onClick(6, "");
    }

    private void onRowAction(int index) {
        presenter.onClick(5, "" + index);
    }

    private void onListItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        presenter.onClick(3, "" + index);
    }

    private boolean onListItemLongClick(AdapterView<?> adapterView, View view, int index, long l) {
        presenter.onClick(4, String.valueOf(index));
        // Returning true consumes the long press, so the ordinary item click does not also fire
        // for the same touch.
        return true;
    }

    private void onDetailDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onDetailSelected(int index, Goods goods, DialogInterface dialog, int which) {
        presenter.onDetailSelect(index, goods, which);
    }

    private void onItemNumEdited(Goods goods, String num, String remark) {
        // An empty quantity counts as zero
        num = StringUtils.isEmpty(num) ? "0" : num;
        // The remark from the dialog is dropped, since the remark field is hidden.
        presenter.changeGoodsNum(goods, num);
    }

    private void onItemEditDismiss(DialogInterface dialog) {
        alertDialog = null;
    }
}
