/*
 * Handles the batch stock reply for one scan. It hides loading, then stops with a no-stock toast
 * when the list is empty or has no entry for the source warehouse. Otherwise it looks up the
 * target entry, which may be null, and passes both entries to the presenter's checkScanGoods.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.AllWarehouseStock;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarehouseStock;
import com.telvodor.pda2.library.bean.WarehouseStockResponse;
import com.telvodor.pda2.library.view.IDefaultPositionAllocationView;

import app.util.collect.ListUtils;

class StockQueryCallback extends BasePresenter2<IDefaultPositionAllocationView>.PresenterCallback<WarehouseStockResponse> {
    private DefaultPositionAllocationPresenter presenter;
    /**
     * Captured when the search starts; their ids select entries from the reply.
     */
    private Warehouse fromWarehouse, toWarehouse;

    StockQueryCallback(DefaultPositionAllocationPresenter presenter, Warehouse fromWarehouse, Warehouse toWarehouse) {
        presenter.super();
        this.presenter = presenter;
        this.fromWarehouse = fromWarehouse;
        this.toWarehouse = toWarehouse;
    }

    @Override
    public void handleSuccess(WarehouseStockResponse response) {
        // Loading is hidden first, so every return path below leaves it hidden.
        presenter.mView.showLoadingView(false);
        AllWarehouseStock warehouseStock = response.data;
        // An empty list and a list without the source warehouse produce the same toast.
        if (ListUtils.isEmpty(warehouseStock.warehouse_stock_list)) {
            presenter.mView.toast(presenter.getString(R.string.warehouse_allocation_f_no_stock_in_the_transfer_out_warehouse));
            return;
        }

        WarehouseStock warehouseStockS = presenter.getWarehouseStock(warehouseStock.warehouse_stock_list, fromWarehouse.warehouse_id);

        if (warehouseStockS == null) {
            //扫的货品转出仓没有库存
            presenter.mView.toast(presenter.getString(R.string.warehouse_allocation_f_no_stock_in_the_transfer_out_warehouse));
            return;
        }

        // A null target entry is allowed; checkScanGoods then assigns the ZANCUN position with the
        // target warehouse id negated.
        WarehouseStock warehouseStockD = presenter.getWarehouseStock(warehouseStock.warehouse_stock_list, toWarehouse.warehouse_id);


        //扫的货品可以进行再下一步操作
        //存在看数量 看转入
        presenter.checkScanGoods(toWarehouse.warehouse_id, warehouseStock, warehouseStockS, warehouseStockD);


    }
}
