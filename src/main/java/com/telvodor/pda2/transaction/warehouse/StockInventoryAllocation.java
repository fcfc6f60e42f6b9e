/*
 * Runs one of two flows chosen by the integer type in the pending arguments: 2 counts stock per
 * position and 1 transfers stock to another warehouse and position. initViews reads type, passes
 * the arguments to the presenter, then shows only that flow's widgets and listeners; barcode
 * handling and the quantity dialog branch on the same field. The presenter drives the screen
 * through the view callbacks, supplying the warehouse lists, the position stock list, label text
 * by numeric code and list refreshes. Tapping a row opens an AllocationDialog whose entered number
 * is written into the row object and then passed to presenter.changeNum. Registering with the
 * EventBus in onViewCreated and unregistering in onDestroyView limits scans to while the view
 * exists.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.PositionStockAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.PositionStock;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IStockInventoryAllocationPresenter;
import com.telvodor.pda2.library.view.IStockInventoryAllocationView;
import com.telvodor.pda2.ui.dialog.AllocationDialog;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.util.DecimalMath;
import app.util.EventBus;
import app.util.text.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StockInventoryAllocation extends BaseFragment2<IStockInventoryAllocationPresenter> implements IStockInventoryAllocationView {
    @BindView(R.id.tv_stock_inventory_allocation_title)
    TextView tvTitle;
    @BindView(R.id.lv_stock_inventory_allocation)
    ListView lv;
    @BindView(R.id.tv_stock_inventory_allocation_total)
    TextView tvTotal;
    @BindView(R.id.btn_stock_inventory_allocation)
    Button btnAllocation;
    @BindView(R.id.btn_stock_inventory_allocation_cancle)
    Button btnCancle;
    @BindView(R.id.to_warehouse_no)
    LinearLayout toWarehouseNo;
    @BindView(R.id.warehouse_select)
    Spinner warehouseSelect; //调入仓库选择
    @BindView(R.id.line_position_info)
    LinearLayout positionInfo; //盘点功能中的仓库数据信息和查找功能
    @BindView(R.id.warehouses)
    Spinner warehouse;//盘点的仓库位置选择
    @BindView(R.id.postion_now)
    ClearEditView positionNow; //当前盘点走到的位置
    @BindView(R.id.search_pos)
    Button searchPos;//查找按钮
    @BindView(R.id.submit_info)
    Button submitInfo;//提交库存信息按钮
    @BindView(R.id.to_position_no1)
    LinearLayout toPositionNo1;
    @BindView(R.id.position)
    ClearEditView position;
    @BindView(R.id.position_select1)
    Button positionSelect1;

    /**
     * Kept so that showNumDialog ignores a second row tap while a quantity dialog is still
     * showing.
     */
    public AllocationDialog inputDialog = null;

    private int type;// 盘点为2   调拨为1
    /**
     * Last total reported through setText code 3; it stays null until the presenter reports one,
     * and onAllocationClick does nothing while it equals "0".
     */
    private String transferNum;
    /**
     * Created in showPositionList; refreshList and highlightStock use whichever adapter was set
     * last.
     */
    private PositionStockAdapter positionAdapter;
    // 代码设置选中项时不弹出切换仓库确认框
    private Boolean spinnerInitialized = false;


    /**
     * Non-null from confirmChangeWarehouse until the dialog is dismissed; onEvent drops every scan
     * while it is showing.
     */
    private AppCompatDialog warehouseDialog;

    @Override
    public int getIdentity() {
        return 82;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.StockInventoryAllocationPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_inventory_allocation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        if (warehouseDialog != null && warehouseDialog.isShowing()) {
            return;
        }
        if (event.barcode == null || event.barcode.length() == 0) {
            return;
        }
        // When counting, a scan with the current-position field empty becomes the position and is
        // checked; with a position set, scans go to the presenter as item barcodes. refreshView
        // empties the field, so the scan after it starts a new position.
        if (type == 2) {
            if (StringUtils.isEmpty(positionNow.getText())) {
                positionNow.setText(event.barcode);
                presenter.checkPosition(event.barcode);
            } else {
                presenter.onScanBarcode(event.barcode);
            }
        } else if (type == 1) {
            // When transferring, each scan replaces the target position and loads its data at
            // once.
            position.setText(event.barcode);
            presenter.loadPostionData(event.barcode);

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View self, Bundle savedInstanceState) {
        // type must be read before any flow-specific setup; a value other than 1 or 2 sets up
        // neither flow.
        type = getPendingArguments().getInt("type");
        presenter.initWithArguments(getPendingArguments());
        if (type == 2) {
            //inventory
            initInventoryView();
        } else if (type == 1) {
            //transfer
            initTransferView();
        }
    }

    private void initTransferView() {
        setTitle(getString(R.string.stock_inventory_f_transfer_title));
        presenter.getAllocationSum();
        btnCancle.setVisibility(View.VISIBLE);
        toWarehouseNo.setVisibility(View.VISIBLE);
        toPositionNo1.setVisibility(View.VISIBLE);
        lv.setOnItemClickListener(this::onTransferItemClick);
        btnAllocation.setOnClickListener(this::onAllocationClick);
        btnCancle.setOnClickListener(this::onCancelClick);

        // Every choice, including the one the spinner reports once its adapter is set, goes to the
        // presenter and clears the target position (code 20), so a position chosen under the old
        // warehouse is not kept.
        warehouseSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.setWarehouse(position);
                setText(20, "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        positionSelect1.setOnClickListener(this::onLoadPositionClick);
    }

    private void initInventoryView() {
        setTitle(getString(R.string.stock_inventory_f_inventory_title));
        btnAllocation.setVisibility(View.GONE);
        tvTotal.setVisibility(View.GONE);
        positionInfo.setVisibility(View.VISIBLE);
        toPositionNo1.setVisibility(View.GONE);
        //切换仓库按钮
        warehouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first event, fired when the spinner first gets its adapter, only sets the
                // flag; later user choices must be confirmed.
                if (spinnerInitialized) {
                    confirmChangeWarehouse(position);
                }
                spinnerInitialized = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        lv.setOnItemClickListener(this::onInventoryItemClick);
        searchPos.setOnClickListener(this::onSearchPositionClick);
        submitInfo.setOnClickListener(this::onSubmitInfoClick);
    }

    private void onInventoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        showNumDialog(presenter.getClickPositionStock(position));
    }

    private void onSearchPositionClick(View view) {
        if (!StringUtils.isEmpty(positionNow.getText())) {
            presenter.checkPosition(positionNow.getText() + "");
        } else {
            toast(getString(R.string.position_f_scan_or_input_position));
        }
    }

    private void onSubmitInfoClick(View view) {
        // Submitting goes through a confirmation request tagged 13 rather than straight to the
        // presenter.
        popConfirmDialog(13, getString(R.string.stock_inventory_f_submit_inventory_result));
    }

    @Override
    public void refreshView(int type) {
        // The argument is ignored (it shadows the type field); only the current position is
        // cleared, so onEvent treats the next scan as a new position.
        positionNow.setText("");
    }

    @Override
    public void setText(int code, String s) {
        // The code picks the widget: 0 the title, 1 the total-stock label, 3 the total-transfer
        // label (also kept in transferNum), 20 the target position field; any other code is
        // ignored.
        switch (code) {
            case 0:
                tvTitle.setText(s);
                break;
            case 1://总库存量
                tvTotal.setText(getString(R.string.stock_inventory_f_total_stock_num_with_value, s));
                break;
            case 3://总调拨数
                transferNum = s;
                tvTotal.setText(getString(R.string.stock_inventory_f_total_transfer_num, s));
                break;
            case 20:
                position.setText(s);
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshList(PositionStock noticeTransfer) {
        // The dialogs edit row objects in place, so a notify is enough to redraw; a given stock is
        // then checked and scrolled to.
        positionAdapter.notifyDataSetChanged();
        if (null != noticeTransfer) {
            highlightStock(noticeTransfer);
        }
    }

    @Override
    public void selectPositionDialog(String[] positionStrs) {
        // Picking an entry writes that string into the target position field through code 20.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.position_f_title_select_position))
                .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, positionStrs), (dialogInterface, which) -> onPositionSelected(positionStrs, dialogInterface, which))
                .show();
    }

    @Override
    public void setAllocationWarehouseInfo(List<Warehouse> warehouses) {
        ArrayAdapter<Warehouse> mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, warehouses);
        warehouseSelect.setAdapter(mAdapter);
    }

    @Override
    public void setInventoryWarehouseInfo(List<String> warehouses) {
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, warehouses);
        warehouse.setAdapter(mAdapter);
    }

    @Override
    public void showPositionList(ArrayList<PositionStock> positionStocks) {
        // A new adapter replaces the old one on every call, so later refreshes act on this list.
        positionAdapter = new PositionStockAdapter(getSelf(), positionStocks, 1, type);
        lv.setAdapter(positionAdapter);
    }

    private void highlightStock(PositionStock pst) {
        // The row is found with indexOf, so it depends on how PositionStock defines equals; with
        // fewer than two rows the options menu is rebuilt.
        int position = positionAdapter.getItems().indexOf(pst);
        lv.setItemChecked(position, true);
        lv.smoothScrollToPosition(position);
        if (positionAdapter.getItems().size() < 2) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private void showNumDialog(final PositionStock pst) {
        if (inputDialog != null && inputDialog.isShowing()) {
            return;
        }
        // Both modes open the same dialog with the row's stock as its first value: transfer seeds
        // it with allocation_num and writes back through changeAllocationNum, while counting seeds
        // it with pd_num and writes back through changePdNum.
        switch (type) {
            case 1: //调拨数量弹框
                inputDialog = new AllocationDialog(getActivity());
                inputDialog.bindData(pst.position_stock_num, pst.allocation_num, "0", 6);
                inputDialog.setListener(newNum -> changeAllocationNum(pst, newNum));
                inputDialog.show();
                break;
            case 2:
                inputDialog = new AllocationDialog(getActivity());
                inputDialog.bindData(pst.position_stock_num, pst.pd_num, "0", 5);
                inputDialog.setListener(newNum -> changePdNum(pst, newNum));
                inputDialog.show();
                break;
            default:
                break;
        }
    }

    private void restoreWarehouseSelection(int index) {
        // Clearing the flag first makes the listener treat the selection event this call causes
        // like the initial one, so it does not ask for confirmation again.
        spinnerInitialized = false;
        warehouse.setSelection(index);
    }

    private void confirmChangeWarehouse(int index) {
        // The dialog cannot be cancelled by back or an outside tap, so one of the buttons decides
        // it: OK commits index through the presenter, Cancel returns the spinner to the
        // presenter's last warehouse.
        warehouseDialog = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.stock_inventory_f_whether_change_warehouse)).setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onConfirmWarehouse(index, dialog, which)).setNegativeButton(getString(R.string.p_cancel), (dialog, which) -> onCancelWarehouse(dialog, which)).setOnDismissListener(dialog -> onDismissWarehouseDialog(dialog)).create();
        warehouseDialog.setCancelable(false);
        warehouseDialog.show();
    }

    private void onDismissWarehouseDialog(DialogInterface dialog) {
        // Clearing the reference lets onEvent accept scans again.
        warehouseDialog = null;
    }

    private void onCancelWarehouse(DialogInterface dialog, int which) {
        restoreWarehouseSelection(presenter.getLastWarehouse());
    }

    private void onConfirmWarehouse(int index, DialogInterface dialog, int which) {
        presenter.setWarehouse(index);
    }

    private void changePdNum(PositionStock pst, String newNum) {
        // An empty entry keeps the old pd_num, but changeNum is still called.
        if (!StringUtils.isEmpty(newNum)) {
            pst.pd_num = newNum;
        }
        presenter.changeNum(pst);
    }

    private void onPositionSelected(String[] posSt, DialogInterface dialogInterface, int index) {
        setText(20, posSt[index]);
    }

    private void changeAllocationNum(PositionStock pst, String newNum) {
        if (!StringUtils.isEmpty(newNum)) {
            // Zero is always accepted; any other amount above position_stock_num is rejected with
            // a toast and nothing is changed. For example, with stock 5 an entry of 7 is refused,
            // while 5 or 0 passes.
            if (DecimalMath.compare("0", newNum) != 0) {
                if (DecimalMath.compare(pst.position_stock_num, newNum) < 0) {
                    toast(getString(R.string.transfer_f_transfer_num_cant_more_than_stock_num));
                    return;
                }
            }
            // Going through BigDecimal normalizes the stored text, so "007" is kept as "7".
            BigDecimal nNum = new BigDecimal(newNum);
            pst.allocation_num = nNum.toString();
        }
        presenter.changeNum(pst);
    }

    //调拨界面逻辑

    private void onTransferItemClick(AdapterView<?> parent, View view, int position, long id) {
        showNumDialog(presenter.getClickPositionStock(position));
    }

    private void onAllocationClick(View view) {
        // A reported total of "0" makes the button do nothing, and a target position is required
        // before the presenter submits.
        if ("0".equals(transferNum)) {
            return;
        }
        if (StringUtils.isEmpty(position.getText())) {
            toast(getString(R.string.stock_inventory_f_select_aim_position_please));
            return;
        }
        presenter.submitAllocationInfo(position.getText().toString());
    }

    private void onCancelClick(View view) {
        endSelf();
    }

    private void onLoadPositionClick(View view) {
        // Loads whatever is typed, even an empty string, unlike onAllocationClick, which checks
        // for emptiness first.
        presenter.loadPostionData(position.getText().toString());
    }
}
