/*
 * Runs a warehouse transfer screen in two modes. Mode 0 takes goods down from a shelf and records
 * allocate_num; any other mode puts them up and records num. The fragment is a passive view.
 * Spinner changes, searches, scanned barcodes, list taps and submits are passed to the presenter,
 * which calls back through the view interface methods to fill spinners, replace the goods list,
 * set the position and ask for quantities. allocationMode and goodsAdapter are the shared state:
 * refreshView replaces both, and updateSummary and the warehouse-locking logic read them. Barcode
 * events arrive only between onResume and onPause.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.AllocationAdapter3;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IWarehouseAlloctionPresenter;
import com.telvodor.pda2.library.view.IWarehouseAlloctionView;
import com.telvodor.pda2.ui.dialog.AllocationDialog;
import com.telvodor.pda2.ui.widget.AutoLogText;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.util.EventBus;
import app.util.collect.ListUtils;
import app.util.text.StringUtils;
import app.util.DecimalMath;

import java.util.List;

import java8.util.stream.StreamSupport;

public class WarehouseAlloctionFragment extends BaseFragment2<IWarehouseAlloctionPresenter> implements IWarehouseAlloctionView {
    /**
     * Kept so setAllocationNum can refuse to open a second quantity dialog while one is still
     * showing.
     */
    public AllocationDialog allocNumDialog = null;

    @BindView(R.id.alloction_type)
    Spinner mAllocationType;
    @BindView(R.id.warehouse_text)
    TextView mWarehouseText;
    @BindView(R.id.warehouse)
    Spinner mWarehouse;
    @BindView(R.id.position)
    ClearEditView mPosition;
    @BindView(R.id.search_btn)
    TextView mSearchBtn;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.warehouse_change)
    Button warehouseChange;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.tv_summary)
    TextView mSummary;
    @BindView(R.id.tv_sure_refund_goods)
    AutoLogText mSureSubmit;
    /**
     * Changed only by refreshView. It starts at 0, so the screen comes up in down-shelf mode with
     * the warehouse change button hidden.
     */
    private int allocationMode = 0;
    /**
     * Stays null until initViewWithValue or refreshView creates it, which is why updateSummary
     * checks for null.
     */
    AllocationAdapter3 goodsAdapter;

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.WarehouseAlloctionPresenter";
    }

    @Override
    public int getIdentity() {
        return 79;
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.warehouse_allocation_f_title));
        mSureSubmit.setText(getString(R.string.p_submit));
        //初始化调拨类型选择
        mAllocationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the down-shelf entry in the typeList built by initViewWithValue.
                // Every other index means up-shelf, so true is passed.
                presenter.switchChange(position == 0 ? false : true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSearchBtn.setOnClickListener(this::onSearchClick);

        mListView.setOnItemClickListener((parent, itemView, pos, id) -> onGoodsItemClick(parent, itemView, pos, id));
        mListView.setOnItemLongClickListener((parent, itemView, pos, id) -> onGoodsItemLongClick(parent, itemView, pos, id));
        mWarehouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In down-shelf mode, picking a warehouse changes nothing here. In up-shelf mode,
                // once a position has been entered, picking a warehouse locks the warehouse and
                // position inputs through setWarehouse(false).
                if (allocationMode == 0)
                    return;
                if (!StringUtils.isEmpty(mPosition.getText()))
                    setWarehouse(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // allocationMode is still 0 at this point, so the change button starts hidden.
        if (allocationMode == 0) {
            warehouseChange.setVisibility(View.GONE);
        }
        warehouseChange.setOnClickListener(this::onWarehouseChangeClick);

        mListView.setEmptyView(emptyView);

        presenter.initView();

        //提交
        mSureSubmit.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_warehouse_alloction;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add_goods, menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so onEvent only gets scans while this
        // fragment is resumed.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        presenter.initMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                presenter.onBackPressed();
                break;
            case R.id.action_barcode_input:
                showBarcodeInputDialog5();
                break;
            case R.id.action_havesubmit_goods:
                // getPage ignores its index and always returns the default-position transfer page.
                goFragmentSafe(0, null);
                break;
            case R.id.action_reset:
                // The position is cleared with the reset flag before the data reset;
                // setWarehouse(true) is what re-enables the warehouse and position inputs.
                presenter.setPosition(null, true);
                presenter.resetData();
                break;

            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    @Override
    public void refreshList(Goods curGoods) {
        // The adapter already holds the changed list, so only a redraw is needed. The summary is
        // recalculated because quantities may have changed.
        goodsAdapter.notifyDataSetChanged();
        if (curGoods != null)
            scrollToGoods(curGoods);
        updateSummary();
    }

    @Override
    public void refreshView(int allocationMode, List<Goods> goodsList) {
        // UI 控制，切换状态 0 -> 下架 , 非0 -> 上架
        this.allocationMode = allocationMode;
        if (allocationMode == 0) {
            warehouseChange.setVisibility(View.GONE);
            // With mode 0, setWarehouse(true) skips both of its mode branches and only enables the
            // warehouse and position inputs.
            setWarehouse(true);
            mSearchBtn.setEnabled(true);
        } else {
            mWarehouse.setEnabled(true);
        }

        // A new adapter is built with the mode so rows show the right quantity for that mode. The
        // old adapter is dropped, and the position text is cleared for the new pass.
        goodsAdapter = new AllocationAdapter3(getSelf(), goodsList, allocationMode);
        mListView.setAdapter(goodsAdapter);
        mPosition.setText("");
        updateSummary();
    }

    @Override
    public MVPFragmentView getPage(int pos) {
        return new DefaultPositionAllocationFragment();
    }

    @Override
    public void setMenuData(Menu menu) {
        // Hides the done and warehouse-select items, shows barcode input and reset, and gives the
        // submitted-goods item the default-position transfer title.
        MenuItem doneItem = menu.findItem(R.id.action_done);
        doneItem.setVisible(false);

        MenuItem barcodeItem = menu.findItem(R.id.action_barcode_input);
        barcodeItem.setVisible(true);
        MenuItem warehouseItem = menu.findItem(R.id.action_warehouse_select);
        warehouseItem.setVisible(false);

        MenuItem resetItem = menu.findItem(R.id.action_reset);
        resetItem.setVisible(true);

        MenuItem submitGoodsItem = menu.findItem(R.id.action_havesubmit_goods);
        submitGoodsItem.setTitle(getString(R.string.warehouse_allocation_f_default_position_transfer));
        submitGoodsItem.setVisible(true);

    }

    @Override
    public void choosePosition(List<Position> positionList) {
        // The rows keep positionList's order, so the tapped index 'which' maps straight back to
        // the Position in onPositionPicked.
        String[] items = StreamSupport.stream(positionList).map(position -> position.position_no).toArray(String[]::new);
        (new AlertDialog.Builder(getActivity()))
                .setTitle(getString(R.string.position_f_title_select_position))
                .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items), (dialog, which) -> onPositionPicked(positionList, dialog, which))
                .show();
    }

    @Override
    public void setAllocationNum(Goods goods, int curMode) {
        // Ignores repeat requests while a quantity dialog is already open.
        if (allocNumDialog != null && allocNumDialog.isShowing()) {
            return;
        }
        allocNumDialog = new AllocationDialog(getActivity());
        allocNumDialog.bindData(goods.stock_num, goods.allocate_num, goods.num, curMode);
        // The entered text is checked in applyAllocationNum before anything reaches the presenter.
        allocNumDialog.setListener(numStr -> applyAllocationNum(curMode, goods, numStr));
        allocNumDialog.show();
    }

    @Override
    public void setPosition(String s, boolean isReset) {
        // The lock state is applied before the text is set, so the position field's enabled state
        // matches the new value.
        setWarehouse(isReset);
        mPosition.setText(s);
    }

    @Override
    public void initViewWithValue(List<Warehouse> warehouseList, List<Goods> pendingGoodsList) {
        // The spinner label for each Warehouse comes from its toString, since ArrayAdapter uses
        // that for display.
        ArrayAdapter<Warehouse> warehouseArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, warehouseList);
        mWarehouse.setAdapter(warehouseArrayAdapter);

        // The order matters: index 0 is down-shelf and index 1 is up-shelf, matching the mode item
        // listener and setSwitchState.
        String[] typeList = new String[]{getString(R.string.warehouse_allocation_f_down_shelf), getString(R.string.warehouse_allocation_f_up_shelf)};
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, typeList);
        mAllocationType.setAdapter(typeAdapter);

        // The first list is always built for mode 0, matching the starting value of
        // allocationMode.
        goodsAdapter = new AllocationAdapter3(getSelf(), pendingGoodsList, 0);
        mListView.setAdapter(goodsAdapter);

        updateSummary();
    }

    @Override
    public void setSwitchState(Boolean isUp) {
        if (isUp) {
            mAllocationType.setSelection(1);
        } else {
            mAllocationType.setSelection(0);
        }
    }

    @Override
    public void setWarehouse(Boolean canChange) {
        // In mode 0 neither branch runs, so the change button and search button are left alone. In
        // other modes, a locked warehouse (canChange false) shows the change button and disables
        // search, so the user must release the lock through onWarehouseChangeClick. The warehouse
        // and position inputs follow canChange in every mode.
        if (canChange && allocationMode != 0) {
            warehouseChange.setVisibility(View.GONE);
            mSearchBtn.setEnabled(true);
        } else if (!canChange && allocationMode != 0) {
            warehouseChange.setVisibility(View.VISIBLE);
            mSearchBtn.setEnabled(false);
        }
        mWarehouse.setEnabled(canChange);
        mPosition.setEnabled(canChange);
    }

    @Override
    public void setWarehouseText(String name) {
        // An empty name keeps the current label text.
        if (!name.isEmpty()) {
            mWarehouseText.setText(name);
        }
    }

    /**
     * 点击搜索按钮
     */
    private void onSearchClick(View view) {
        // Nothing is sent without a selected warehouse. The position text may be empty and is
        // passed as is.
        if (mWarehouse.getSelectedItem() != null)
            presenter.searchPosition(((Warehouse) mWarehouse.getSelectedItem()).warehouse_id, String.valueOf(mPosition.getText()));
    }

    /**
     * 商品listview点击
     */
    private void onGoodsItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.getAllocationNum(position);
    }

    /**
     * 商品listview长按
     */
    private boolean onGoodsItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so the normal item click does not also open the
        // quantity dialog.
        deleteDialog(position);
        return true;
    }


    /**
     * 更换仓库点击
     */
    private void onWarehouseChangeClick(View view) {
        presenter.onWarehouseChange();
    }

    /**
     * 提交数据
     */
    private void onSubmitClick(View view) {
        // In down-shelf mode, submit does not send anything; it switches the screen to up-shelf.
        // Only in up-shelf mode is the selected warehouse submitted, with the fixed value 3.
        if (allocationMode == 0) {
            presenter.switchChange(true);
            mAllocationType.setSelection(1);
        } else if (mWarehouse.getSelectedItem() != null)
            presenter.submitInfo(((Warehouse) mWarehouse.getSelectedItem()).warehouse_id, 3);
    }

    private void onPositionPicked(List<Position> positionList, DialogInterface dialog, int which) {
        presenter.setPosition(positionList.get(which), false);
    }

    /**
     * 商品删除确认框
     */
    public void deleteDialog(int position) {
        // The dialog is stored so onEvent can ignore scans while the delete confirmation is open.
        alertDialog = (new AlertDialog.Builder(getActivity()))
                .setMessage(getString(R.string.warehouse_allocation_f_is_delete_current_goods))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> confirmDeleteGoods(position, dialog, which))
                .setOnDismissListener(dialog -> onDeleteDialogDismissed(dialog))
                .create();
        alertDialog.show();
    }

    private void onDeleteDialogDismissed(DialogInterface dialog) {
        // Dismiss runs after both confirm and cancel, so the field is always cleared once the
        // dialog closes.
        alertDialog = null;
    }

    private void confirmDeleteGoods(int position, DialogInterface dialog, int which) {
        presenter.deleteGoods(position);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // Scans are dropped while the delete confirmation is open, when the barcode is null or
        // empty, or when no warehouse is selected.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        if (event.barcode == null || event.barcode.length() == 0) {
            return;
        }
        if (mWarehouse.getSelectedItem() == null) {
            return;
        }

        // The meaning of a scan depends on the position field. If it is empty, the code is looked
        // up as a position in the selected warehouse. Otherwise it is looked up as a goods barcode
        // at the entered position; for example, a first scan fills the position and later scans
        // add goods to it.
        if (StringUtils.isEmpty(mPosition.getText()))
            presenter.searchPosition(((Warehouse) mWarehouse.getSelectedItem()).warehouse_id, event.barcode);
        else presenter.searchGoods(((Warehouse) mWarehouse.getSelectedItem()), String.valueOf(mPosition.getText()), event.barcode);

    }

    private void scrollToGoods(Goods goods) {
        // The row is found with the list's indexOf, which compares items using Goods.equals.
        int position = goodsAdapter.getItems().indexOf(goods);
        mListView.setItemChecked(position, true);
        mListView.smoothScrollToPosition(position);
    }

    private void showBarcodeInputDialog5() {
        EditText editText = new EditText(getActivity());
        editText.setHint(getString(R.string.barcode_f_input_barcode_please));
        (new AlertDialog.Builder(getActivity()))
                .setTitle(getString(R.string.barcode_f_barcode_input))
                .setView(editText)
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> searchByInput(editText, dialog, which))
                .show();
    }

    /**
     * Unlike a scan, manual entry always goes to the goods search, passing the current position
     * text even when it is empty.
     */
    private void searchByInput(EditText editText, DialogInterface dialog, int which) {
        if (!TextUtils.isEmpty(editText.getText()) && mWarehouse.getSelectedItem() != null)
            presenter.searchGoods(((Warehouse) mWarehouse.getSelectedItem()), String.valueOf(mPosition.getText()), editText.getText().toString().trim());
    }

    private void applyAllocationNum(int curMode, Goods goods, String numStr) {
        // Empty input skips all checks and still calls changeInfo with the goods left unchanged.
        if (!StringUtils.isEmpty(numStr)) {
            // Down-shelf checks the input against stock_num and writes allocate_num. Up-shelf
            // checks it against allocate_num and writes num. For example, with stock_num "5",
            // input "6" shows a toast and returns, while "3" sets allocate_num to "3". An input
            // equal to zero returns with no message and no presenter call.
            if (curMode == 0) {
                if (DecimalMath.compare(numStr, "0") == 0) {
                    return;
                }
                if (DecimalMath.compare(numStr, goods.stock_num) > 0) {
                    toast(getString(R.string.transfer_f_transfer_num_cant_more_than_stock_num));
                    return;
                }
                goods.allocate_num = numStr;
            } else {
                if (DecimalMath.compare(numStr, "0") == 0) {
                    return;
                }
                if (DecimalMath.compare(numStr, goods.allocate_num) > 0) {
                    toast(getString(R.string.warehouse_allocation_f_up_shelf_num_cant_more_than_transfer_num));
                    return;
                }

                goods.num = numStr;
            }
        }
        presenter.changeInfo(goods, curMode);
    }

    private void updateSummary() {
        // The kind count is the list size. The total is the sum of allocate_num in mode 0 or num
        // otherwise, with zeros trimmed after each addition. For example, two rows with
        // allocate_num 1 and 2 in mode 0 give 2 kinds and a total of 3.
        String goodsKindNum = "0";
        String goodsTotalNum = "0";
        if (goodsAdapter != null) {
            List<Goods> goods = goodsAdapter.getItems();
            goodsKindNum = String.valueOf(goods.size());
            if (ListUtils.isNotEmpty(goods)) {
                goodsTotalNum = "0";
                for (Goods goods1 : goods) {
                    if (allocationMode == 0) {
                        goodsTotalNum = DecimalMath.add(goodsTotalNum, goods1.allocate_num);
                    } else {
                        goodsTotalNum = DecimalMath.add(goodsTotalNum, goods1.num);
                    }
                    goodsTotalNum = StringUtils.trimZeros(goodsTotalNum);
                }
            }
        }
        // The format string takes the kind count first and the total second.
        mSummary.setText(String.format(getString(R.string.warehouse_allocation_f_goods_summary),
                goodsKindNum, goodsTotalNum));
    }
}
