/*
 * Ends a successful inventory submit on the stock-position screen. It hides the loading view,
 * records operation "13" through DCDBHelper, writes the submitted count onto the presenter's
 * mStock, plays the normal sound, toasts success and closes the view.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IStockPositionView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class StockPosition2InventorySubmitCallback extends BasePresenter2<IStockPositionView>.PresenterCallback<Response> {

    final  StockPositionPresenter2 presenter;
    /**
     * The count that was sent with the submit, kept here so that it can be applied to mStock once
     * the reply arrives.
     */
    final String inventoryNum;

    StockPosition2InventorySubmitCallback(StockPositionPresenter2 presenter, String inventoryNum) {
        presenter.super();
        this.presenter = presenter;
        this.inventoryNum = inventoryNum;
    }

    @Override
    public void handleSuccess(Response data) {
        presenter.mView.showLoadingView(false);
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("13");
        presenter.mStock.stock_num = inventoryNum;
        presenter.mView.playSound(Constants.SOUND_NORMAL);
        presenter.mView.toast(presenter.getString(R.string.stock_query_f_inventory_success), true);
        presenter.mView.endSelf();

    }
}
