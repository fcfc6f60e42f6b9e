/*
 * Handles the reply to the receiving-warehouse query from PackingBillPresenter.getJitWarehouse. It
 * rebuilds the presenter's warehouse list with a "please select" entry first and passes that list
 * to the view. It then at once requests outbound batch numbers for the currently selected
 * warehouse index and type.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.JitWarehouse;
import com.telvodor.pda2.library.bean.JitWarehouseResponse;
import com.telvodor.pda2.library.view.IPackingBillView;

class JitWarehouseCallback extends BasePresenter2<IPackingBillView>.PresenterCallback<JitWarehouseResponse> {


   final PackingBillPresenter outer;
    JitWarehouseCallback(PackingBillPresenter packingBillPresenter) {
        // The qualified super call binds this inner PresenterCallback to the given presenter as
        // its enclosing instance.
        packingBillPresenter.super();
        outer=packingBillPresenter;
    }

    @Override
    public void handleSuccess(JitWarehouseResponse jitWarehouseResponse) {
        outer.mJitWarehouseList.clear();
        // The placeholder sits at index 0, so server warehouses start at index 1 and
        // mCurrentWarehouseIndex 0 means the placeholder.
        JitWarehouse jitWarehouse = new JitWarehouse();
        jitWarehouse.jit_warehouse_name = outer.getString(com.telvodor.pda2.R.string.p_please_select);
        outer.mJitWarehouseList.add(jitWarehouse);
        outer.mJitWarehouseList.addAll(jitWarehouseResponse.data);
        outer.mView.setWarehouseData(outer. mJitWarehouseList);
        // With the index still at 0 after the first load, the batch query is made with the
        // placeholder entry.
        outer. getStockBill(outer.mJitWarehouseList.get(outer.mCurrentWarehouseIndex), PackingBillPresenter.TYPE_LIST[outer.mCurrentTypeIndex]);
    }
}
