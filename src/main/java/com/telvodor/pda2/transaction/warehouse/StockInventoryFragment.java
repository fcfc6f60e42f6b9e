/*
 * Lets the user pick one or more warehouses, then query stock by a barcode that is either typed
 * and sent with the query button or delivered as a BarcodeEvent. The warehouse button asks the
 * presenter for warehouses, which return through showChoiceDialog. Confirming the dialog rebuilds
 * warehouseIds, gives the chosen Warehouse objects to the presenter and shows their names via
 * setText(2, ...). initViews restores a selection the presenter kept in memory, and every query
 * sends warehouseIds with the barcode to presenter.checkInfo.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IStockInventoryPresenter;
import com.telvodor.pda2.library.view.IStockInventoryView;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.util.EventBus;
import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class StockInventoryFragment extends BaseFragment2<IStockInventoryPresenter> implements IStockInventoryView {

    @BindView(R.id.cet_stock_inventory_barcode)
    ClearEditView cet;
    @BindView(R.id.btn_stock_inventory_query)
    Button btnQuery;
    @BindView(R.id.btn_stock_inventory_warehouse)
    Button btnChoice;
    @BindView(R.id.tv_stock_inventory_warehouse)
    TextView tvWarehouse;

    /**
     * The ids of the chosen warehouses, sent with every query. onChoiceConfirmed clears and
     * rebuilds this list. showSelectedWarehouses also clears and rebuilds it.
     */
    private List<String> warehouseIds = new ArrayList<>();
    /**
     * Joins warehouse names in the label, and its length is what gets cut off after the last name,
     * so both uses stay in step.
     */
    private String separator = ", ";

    @Override
    public int getIdentity() {
        return 80;
    }

    @Override
    public BaseFragment2 getPage(int tag) {
        // Only tag 1 yields a page, the result screen; any other tag returns null.
        switch (tag) {
            case 1:
                return new StockInventoryFragment2();
        }
        return null;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.StockInventoryPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_inventory;
    }

    private void onChoiceClicked(View v) {
        presenter.queryWarehouse();
    }

    private void onQueryClicked(View v) {
        // Sends the typed text and the current warehouseIds as they are; neither is checked here.
        presenter.checkInfo(warehouseIds, cet.getText().toString());
    }

    /**
     * Index i of checkedItems, items and wareList refers to the same warehouse. Example: items A,
     * B, C with A and C checked builds "A, C, ", which is cut by the separator length to "A, C",
     * and warehouseIds holds the ids of A and C.
     */
    private void onChoiceConfirmed(boolean[] checkedItems, String[] items, final ArrayList<Warehouse> wareList, DialogInterface dialog, int which) {
        final List<Warehouse> choiceList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // Cleared first, so an empty confirm leaves no ids from an earlier choice.
        warehouseIds.clear();
        for (int i = 0; i < checkedItems.length; i++) {
            if (checkedItems[i]) {
                sb.append(items[i]);
                sb.append(separator);
                warehouseIds.add(wareList.get(i).warehouse_id);
                choiceList.add(wareList.get(i));
            }
        }
        // With nothing checked, the presenter's list is not replaced and the label shows the
        // format with an empty value.
        if (ListUtils.isEmpty(warehouseIds)) {
            toast(getString(R.string.warehouse_f_select_warehouse_please));
            tvWarehouse.setText(getString(R.string.stock_inventory_f_already_select_warehouse_with_value, ""));
        } else {
            presenter.setWarehouseList(choiceList);
            // Only reached with at least one name appended, so the text always ends in exactly one
            // separator to cut.
            sb.setLength(sb.length() - separator.length());
            setText(2, sb.toString());
            alertDialog.dismiss();
        }
    }

    private void onChoiceCancelled(DialogInterface dialog, int which) {
        alertDialog.dismiss();
    }

    /**
     * Restores a selection into warehouseIds and the label without calling the presenter; a null
     * or empty list leaves both unchanged.
     */
    private void showSelectedWarehouses(List<Warehouse> selectedWarehouses) {
        if (ListUtils.isEmpty(selectedWarehouses)) {
            return;
        }
        if (selectedWarehouses.size() > 0) {
            StringBuilder sb = new StringBuilder();
            warehouseIds.clear();
            for (Warehouse selectedWarehouse : selectedWarehouses) {
                warehouseIds.add(selectedWarehouse.warehouse_id);
                sb.append(selectedWarehouse.name);
                sb.append(separator);
            }
            sb.setLength(sb.length() - separator.length());
            setText(2, sb.toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // Scans are ignored while the warehouse dialog is open, so a barcode cannot start a query
        // during selection.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        String barcode = event.barcode;
        // Null or empty barcodes are dropped; otherwise the field shows the code and the query
        // runs at once, as if the query button were pressed.
        if (barcode != null && barcode.length() != 0) {
            cet.setText(event.barcode);
            presenter.checkInfo(warehouseIds, event.barcode);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.stock_inventory_f_title));
        List<Warehouse> memoryWarehouseList = presenter.getMemoryWarehouseList();
        showSelectedWarehouses(memoryWarehouseList);
        btnChoice.setOnClickListener(this::onChoiceClicked);
        btnQuery.setOnClickListener(this::onQueryClicked);
    }

    @Override
    public void setText(int id, String text) {
        // Only id 2, the warehouse label, is handled, and the label is made visible on first use;
        // other ids are ignored.
        if (id == 2) {
            if (tvWarehouse.getVisibility() == View.GONE) {
                tvWarehouse.setVisibility(View.VISIBLE);
            }
            tvWarehouse.setText(getString(R.string.stock_inventory_f_already_select_warehouse_with_value, text));
        }
    }

    @Override
    public void showChoiceDialog(ArrayList<Warehouse> warehouses) {
        int n = warehouses.size();
        final String[] items = new String[n];
        for (int i = 0; i < warehouses.size(); i++) {
            items[i] = warehouses.get(i).name;
        }
        // All start unchecked; the multi-choice listener writes into this same array, which
        // onChoiceConfirmed later reads.
        final boolean[] checkedItems = new boolean[n];
        for (int i = 0; i < n; i++) {
            checkedItems[i] = false;
        }
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.warehouse_f_select_warehouse))
                .setMultiChoiceItems(items, checkedItems, (dialog, which, isChecked) -> checkedItems[which] = isChecked)
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onChoiceConfirmed(checkedItems, items, warehouses, dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), (dialog, which) -> onChoiceCancelled(dialog, which)).create();
        alertDialog.show();
    }

}
