/*
 * Lets the user choose warehouses and scan a goods barcode before the stock screen opens. The
 * choice is stored as JSON under key "a7" by setWarehouseList and read back by
 * getMemoryWarehouseList. checkInfo validates the input and starts a batch position-stock query,
 * whose reply WarehouseStockCallback handles together with the barcode.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IStockInventoryPresenter;
import com.telvodor.pda2.library.view.IStockInventoryView;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StockInventoryPresenter extends BasePresenter2<IStockInventoryView> implements IStockInventoryPresenter {

    public StockInventoryPresenter(IStockInventoryView view) {
        super(view);
    }

    @Override
    public void checkInfo(List<String> list, String barcode) {
        // The checks run in order, and the first failing one shows its toast and stops; an empty
        // selection is reported before a missing barcode.
        if (list.size() == 0) {
            mView.toast(getString(R.string.warehouse_f_select_warehouse));
            return;
        }
        if (StringUtils.isEmpty(barcode)) {
            mView.toast(getString(R.string.goods_f_scan_goods_please));
            return;
        }
        // The cast requires the caller to pass an ArrayList.
        queryWarehouseStock((ArrayList<String>) list, barcode);
    }

    @Override
    public List<Warehouse> getMemoryWarehouseList() {
        List<Warehouse> list = mRepository.getList("a7", Warehouse.class);
        // A missing stored list becomes an empty list, so callers need no null check.
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
    }

    @Override
    public void queryWarehouse() {
        List<Warehouse> list = mRepository.getWarehouses();
        mView.showChoiceDialog((ArrayList<Warehouse>) list);
    }

    private void queryWarehouseStock(ArrayList<String> warehouseList, String barcode) {
        mView.showLoadingView(true);
        mRepository.queryPositionStockBatch(warehouseList, barcode, new WarehouseStockCallback(this, barcode));
    }

    @Override
    public void setWarehouseList(List<Warehouse> warehouseList) {
        mRepository.putString("a7", JSON.toJSONString(warehouseList));
    }
}
