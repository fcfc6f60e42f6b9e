/*
 * Applies a packing-bill lookup result, found by barcode or car number, to PackingBillPresenter.
 * It replaces the goods list, keeps each line's packed count as received and records the car
 * number, totals and bill identity. It then refreshes the header texts and selects the warehouse
 * whose name matches the bill's. A new instance is built for each getStockOutBillMessage call, so
 * isCarNo and carNo describe that one request.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.JitWarehouse;
import com.telvodor.pda2.library.bean.StockOutPackInfo;
import com.telvodor.pda2.library.bean.StockOutPackInfoResponse;
import com.telvodor.pda2.library.bean.StockOutPackingInfo;
import com.telvodor.pda2.library.view.IPackingBillView;

class LoadBillCallback extends BasePresenter2<IPackingBillView>.PresenterCallback<StockOutPackInfoResponse> {

    final boolean isCarNo;
    final String carNo;
    final PackingBillPresenter outer;

    LoadBillCallback(PackingBillPresenter packingBillPresenter, boolean isCarNo, String barcode) {
        packingBillPresenter.super();
        outer=packingBillPresenter;
        this.isCarNo=isCarNo;
        // The scanned text is stored as carNo but is only used when isCarNo is true.
        this.carNo=barcode;
    }

    @Override
    public void handleSuccess(StockOutPackInfoResponse stockOutPackInfoResponse) {
        StockOutPackInfo stockOutPackInfo = stockOutPackInfoResponse.data;

        outer.mView.showLoadingView(false);
        outer.mGoodsList.clear();
        outer.mGoodsList.addAll(stockOutPackInfo.goods_list);

        // org_pack_num keeps a copy of each line's packed count as it came from the server, before
        // any scans or edits change pack_num.
        for (StockOutPackingInfo pack : outer.mGoodsList) {
            pack.org_pack_num = pack.pack_num;
        }
        outer.mView.refreshGoodsList(0);
        // Only a car-number lookup sets mCarNo; a barcode lookup leaves the earlier value, which
        // onItemSelect clears before such lookups.
        if (isCarNo) {
            outer.mCarNo = carNo;
        }
        outer.mPackCount = stockOutPackInfo.pack_count;
        outer.mGoodsCount = stockOutPackInfo.goods_count;

        outer.mCurrentBill.stockout_no = stockOutPackInfo.stockout_no;
        outer.mCurrentBill.stockout_id = stockOutPackInfo.stockout_id;
        outer. refreshView();
        //匹配发货仓库的文本
        for (JitWarehouse jitWarehouse : outer.mJitWarehouseList) {
            // The first name match wins; if none matches, mCurrentWarehouseIndex keeps its earlier
            // value. Example: list [please select, A, B] and bill warehouse B gives index 2, and
            // view text slot 3 receives "2".
            if (stockOutPackInfo.jit_warehouse_name.equals(jitWarehouse.jit_warehouse_name)) {
                outer.mCurrentWarehouseIndex = outer. mJitWarehouseList.indexOf(jitWarehouse);
                outer.mView.setText(3, String.valueOf(outer.mCurrentWarehouseIndex));

                break;
            }
        }
    }
}
