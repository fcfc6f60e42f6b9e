/*
 * Handles the batch stock query for the chosen warehouses and barcode. On a non-empty result it
 * copies each warehouse's name and number onto its position rows. It then serialises the whole
 * data object as JSON into a Bundle, adds the barcode, and opens fragment 1.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.WarehouseStockResponse;
import com.telvodor.pda2.library.view.IStockInventoryView;

import app.util.collect.ListUtils;

import java8.util.stream.StreamSupport;

class WarehouseStockCallback extends BasePresenter2<IStockInventoryView>.PresenterCallback<WarehouseStockResponse> {
    final StockInventoryPresenter owner;
    final String barcode;

    WarehouseStockCallback(StockInventoryPresenter owner, String barcode) {
        owner.super();
        this.owner = owner;
        this.barcode = barcode;
    }

    @Override
    public void handleSuccess(WarehouseStockResponse response) {
        // Hidden first so that the loading view clears on both the empty and the found path.
        owner.mView.showLoadingView(false);
        // An empty result only shows a toast; the screen stays and nothing is passed on.
        if (ListUtils.isEmpty(response.data.warehouse_stock_list)) {
            owner.mView.toast(owner.getString(R.string.p_no_result));
            return;
        }

        // Each position row gets its parent warehouse's name and number, so a row still identifies
        // its warehouse when read on its own after serialisation.
        StreamSupport.stream(response.data.warehouse_stock_list)
                .forEach(warehouseStock ->
                        StreamSupport.stream(warehouseStock.position_stock_list)
                                .forEach(positionStock -> {
                                    positionStock.warehouse_name = warehouseStock.warehouse_name;
                                    positionStock.warehouse_no = warehouseStock.warehouse_no;
                                }));

        Bundle bundle = new Bundle();
        // The rows are serialised after stamping, so the stamped fields are part of the JSON.
        bundle.putString("response", JSON.toJSONString(response.data));
        bundle.putString("barcode", barcode);
        owner.mView.goFragmentSafe(1, bundle);
    }
}
