/*
 * Receives the reply to the position-id lookup that the allocation presenter starts, and passes
 * its data string to sureSubmit, which builds the transfer orders from it.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.view.IStockInventoryAllocationView;

class AllocationInfoCallback extends BasePresenter2<IStockInventoryAllocationView>.PresenterCallback<NewResponse> {
    final StockInventoryAllocationPresenter owner;

    AllocationInfoCallback(StockInventoryAllocationPresenter owner) {
        // Binds this callback, an inner class of BasePresenter2, to the given presenter instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(NewResponse response) {
        owner.sureSubmit(response.data);
    }
}
