/*
 * Handles the reply to the default-position change that StockQueryPresenter2.setDefaultPosition
 * sends. On success it logs an operation, hides the loading view, plays the normal sound, toasts a
 * success message and reloads the current goods so the new default shows.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IStockQueryView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class SetDefaultPositionCallback extends BasePresenter2<IStockQueryView>.PresenterCallback<Response> {
    final StockQueryPresenter2 presenter;

    SetDefaultPositionCallback(StockQueryPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response response) {
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("12");
        presenter.mView.showLoadingView(false);
        presenter.mView.playSound(Constants.SOUND_NORMAL);
        presenter.mView.toast(presenter.getString(R.string.stock_query_f_modified_success), true);
        // Re-runs the search for the goods the presenter holds, and does nothing if it holds none.
        presenter.refreshDataSource();
    }

}
