/*
 * Loads a warehouse-stock result into StockInventoryPresenter2. It hides the loading view and
 * toasts when the list is empty. Otherwise it tags each position stock with its warehouse's name
 * and number, keeps a parsed copy of the whole result as allWarehouseStock, refills listWarehouse
 * from that copy and refreshes the goods display.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.AllWarehouseStock;
import com.telvodor.pda2.library.bean.WarehouseStockResponse;
import com.telvodor.pda2.library.view.IStockInventoryView2;

import app.util.collect.ListUtils;

import java8.util.stream.StreamSupport;

class StockInventory2WarehouseStockCallback extends BasePresenter2<IStockInventoryView2>.PresenterCallback<WarehouseStockResponse> {

    final  StockInventoryPresenter2 presenter;

    StockInventory2WarehouseStockCallback(StockInventoryPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(WarehouseStockResponse data) {
        presenter.mView.showLoadingView(false);
        if (ListUtils.isEmpty(data.data.warehouse_stock_list)) {
            presenter.mView.toast(presenter.getString(R.string.p_no_result));
        } else {
            // Cleared before the addAll below, so a repeated query replaces the rows instead of
            // appending to them.
            presenter.listWarehouse.clear();
            StreamSupport.stream(data.data.warehouse_stock_list).forEach(warehouseStock -> {
                StreamSupport.stream(warehouseStock.position_stock_list).forEach(positionStock -> {
                    positionStock.warehouse_name = warehouseStock.warehouse_name;
                    positionStock.warehouse_no = warehouseStock.warehouse_no;
                });
            });
            // The fastjson round trip builds a new AllWarehouseStock from the already tagged data,
            // so the copy carries the warehouse fields.
            presenter.allWarehouseStock = JSON.parseObject(JSON.toJSONString(data.data), AllWarehouseStock.class);
            presenter.listWarehouse.addAll(presenter.allWarehouseStock.warehouse_stock_list);
            presenter.setGoodsShowInfo();
        }
    }
}
