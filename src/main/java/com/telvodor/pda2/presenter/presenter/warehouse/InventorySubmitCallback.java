/*
 * Completes a count submission. When the batch count request succeeds, it records an operation
 * code through DCDBHelper, hides the loading view that submitInventoryInfo showed, plays the
 * normal sound, shows a success toast and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IStockInventoryAllocationView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class InventorySubmitCallback extends BasePresenter2<IStockInventoryAllocationView>.PresenterCallback<Response> {
    final StockInventoryAllocationPresenter owner;

    InventorySubmitCallback(StockInventoryAllocationPresenter owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(Response response) {
        DCDBHelper.getInstants(owner.mView.getSelf()).addOp("31");
        owner.mView.showLoadingView(false);
        owner.mView.playSound(Constants.SOUND_NORMAL);
        owner.mView.toast(owner.getString(R.string.stock_inventory_f_inventory_success), true);
        // The screen is closed only after the toast, so the success message is still raised.
        owner.mView.endSelf();
    }
}
