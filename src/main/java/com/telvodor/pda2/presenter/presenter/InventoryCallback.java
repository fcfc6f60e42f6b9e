/*
 * Finishes a count submitted by StockInquireAdjustPresenter.inventorySubmit once the server
 * accepts it: it hides the loading view, records an operation, stores the submitted count on the
 * shown stock record, plays the normal sound, shows a success toast and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IStockInquireAdjustView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.library.Constants;

class InventoryCallback extends BasePresenter2<IStockInquireAdjustView>.PresenterCallback<Response>{
    final String num;
    final StockInquireAdjustPresenter outer;

    InventoryCallback(final StockInquireAdjustPresenter outer, final String num){
        outer.super();
        this.outer=outer;
        this.num=num;
    }
    @Override
    public void handleSuccess(Response data) {
        outer.mView.showLoadingView(false);
        DCDBHelper.getInstants(outer.mView.getSelf()).addOp("13");

        // The stock record gets the new count only here, after the server has accepted it.
        outer.mData.stock_num = num;
        outer.mView.playSound(Constants.SOUND_NORMAL);
        outer.mView.toast(outer.getString(R.string.stock_query_f_inventory_success),true);
        outer.mView.endSelf();
    }
}
