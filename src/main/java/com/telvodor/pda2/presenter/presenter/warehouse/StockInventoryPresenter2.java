/*
 * Shows a scanned item's stock across warehouses and lets the user open one warehouse's positions
 * or go on to the allocation or inventory screens. initWithArguments must run first. It parses the
 * JSON response into allWarehouseStock, copies its warehouse list into listWarehouse, draws the
 * summary, and sets flag so the next onResume skips reloading. Later resumes query position stock
 * again for the stored barcode across every warehouse in the repository list, and
 * StockInventory2WarehouseStockCallback handles the reply. getPositionStock, getAllocationInfo and
 * getInventoryInfo all read listWarehouse, and the last two hand off through goNext.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.AllWarehouseStock;
import com.telvodor.pda2.library.bean.PositionStock;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarehouseStock;
import com.telvodor.pda2.library.presenter.IStockInventoryPresenter2;
import com.telvodor.pda2.library.view.IStockInventoryView2;

import java.util.ArrayList;
import java.util.List;

public class StockInventoryPresenter2 extends BasePresenter2<IStockInventoryView2> implements IStockInventoryPresenter2 {

    List<WarehouseStock> listWarehouse;
    private List<PositionStock> listPosition;
    private String barcode;
    AllWarehouseStock allWarehouseStock;
    /**
     * Set by initWithArguments so the first onResume after the fresh parse does not send a second
     * query; that resume clears it again.
     */
    private Boolean flag = false;

    public StockInventoryPresenter2(IStockInventoryView2 view) {
        super(view);
    }


    /**
     * Opens fragment 5 with the mode, the whole stock record serialized again as JSON, and the
     * barcode. A type other than 1 or 2 leaves the "type" key out.
     */
    private void goNext(int type) {
        Bundle bundle = new Bundle();
        if (type == 1) {
            bundle.putInt("type", 1);
        } else if (type == 2) {
            bundle.putInt("type", 2);
        }
        bundle.putString("allWarehouseStock", JSON.toJSONString(allWarehouseStock));
        bundle.putString("barcode", barcode);
        mView.goFragmentSafe(5, bundle);
    }

    @Override
    public void initWithArguments(Bundle bundle) {
        String result = bundle.getString("response");
        barcode = bundle.getString("barcode");
        allWarehouseStock = JSON.parseObject(result, AllWarehouseStock.class);
        // Always an ArrayList. setGoodsShowInfo and StockInventory2WarehouseStockCallback depend on that and on
        // this same instance being kept.
        listWarehouse = new ArrayList<>();
        listWarehouse.addAll(allWarehouseStock.warehouse_stock_list);
        setGoodsShowInfo();
        flag = true;
    }

    @Override
    public void onResume() {
        if (flag) {
            flag = false;
            super.onResume();
        } else {
            mView.showLoadingView(true);
            // Every warehouse id from this stored list goes into one batch query; an empty stored
            // list still makes the call, with no ids.
            List<Warehouse> listWarehouse = mRepository.getList("a7", Warehouse.class);
            ArrayList<String> warehouseStrings = new ArrayList<>();
            for (Warehouse warehouse : listWarehouse) {
                warehouseStrings.add(warehouse.warehouse_id);
            }
            mRepository.queryPositionStockBatch(warehouseStrings, barcode, new StockInventory2WarehouseStockCallback(this));
        }
    }

    @Override
    public void setBackView() {
        setGoodsShowInfo();
    }

    final void setGoodsShowInfo() {
        mView.showWarehouseList(3, (ArrayList<WarehouseStock>) listWarehouse);
        mView.setText(1, allWarehouseStock.stock_num);
        mView.setText(4, getString(R.string.goods_f_tag_goods_name_with_value, allWarehouseStock.goods_name) + "\n"
                + getString(R.string.goods_f_tag_spec_no_with_value, allWarehouseStock.spec_no) + "\n"
                + getString(R.string.goods_f_tag_goods_no_with_value, allWarehouseStock.goods_no));
    }


    @Override
    public void getAllocationInfo() {
        // Navigation happens only if every warehouse has at least one position entry; the first
        // warehouse with a null or empty list ends the method with no message. With no warehouses
        // at all the loop is skipped and goNext(1) runs.
        listPosition = new ArrayList<>();
        for (int i = 0; i < listWarehouse.size(); i++) {
            if (null == listWarehouse.get(i).position_stock_list || listWarehouse.get(i).position_stock_list.size() == 0) {
                return;
            } else {
                listPosition.addAll(listWarehouse.get(i).position_stock_list);
            }
        }

        goNext(1);
    }

    @Override
    public void getInventoryInfo() {
        // Same check as getAllocationInfo, but it opens the next screen in mode 2.
        listPosition = new ArrayList<>();
        for (int i = 0; i < listWarehouse.size(); i++) {
            if (null == listWarehouse.get(i).position_stock_list || listWarehouse.get(i).position_stock_list.size() == 0) {
                return;
            } else {
                listPosition.addAll(listWarehouse.get(i).position_stock_list);
            }
        }
        goNext(2);
    }

    @Override
    public void getPositionStock(int id) {
        // id is an index into listWarehouse, so it must be in range. A null position list shows as
        // empty, and a fresh ArrayList keeps the cast below valid.
        listPosition = new ArrayList<>();
        if (null != listWarehouse.get(id).position_stock_list) {
            listPosition.addAll(listWarehouse.get(id).position_stock_list);
        }
        mView.showPositionList(2, (ArrayList<PositionStock>) listPosition);
        mView.setText(2, listWarehouse.get(id).warehouse_stock_num);
        mView.setText(3, getString(R.string.goods_f_tag_goods_name_with_value, allWarehouseStock.goods_name) + "\n" + getString(R.string.goods_f_tag_spec_no_with_value, allWarehouseStock.spec_no) + "\n" + getString(R.string.goods_f_tag_goods_no_with_value, allWarehouseStock.goods_no) + "\n" + getString(R.string.warehouse_f_tag_warehouse_with_value, listWarehouse.get(id).warehouse_name));
    }
}
