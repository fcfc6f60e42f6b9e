/*
 * Handles the server reply to a position transfer sent by StockPositionPresenter2. On success it
 * records the operation, clears the loading view, plays a sound, refreshes the outer number and
 * closes the screen. On error it shows a dialog, a fixed message or the raw server text.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IStockPositionView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class TransferCallback extends BasePresenter2<IStockPositionView>.PresenterCallback<Response> {
    final StockPositionPresenter2 presenter;

    TransferCallback(StockPositionPresenter2 presenter) {
        // presenter.super() makes the presenter the enclosing instance of this inner callback
        // class.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response data) {
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("14");
        presenter.mView.showLoadingView(false);
        presenter.mView.playSound(Constants.SOUND_NORMAL);
        presenter.mView.toast(presenter.getString(R.string.transfer_f_position_transfer_success), true);
        presenter.refreshOuterNO();
        presenter.mView.endSelf();
    }

    @Override
    public void onError(int code, String oriInfo) {
        presenter.mView.showLoadingView(false);
        // Code -10 opens a confirm dialog whose id is that code. A server message that starts with
        // the localized not-exist text is shortened to just that text.
        if (code == -10) {
            presenter.mView.popConfirmDialog(code, presenter.getString(R.string.stock_query_f_data_processing_error));
        } else if (oriInfo.startsWith(presenter.getString(R.string.stock_query_f_stock_in_position_not_exist))) {
            presenter.mView.toast(presenter.getString(R.string.stock_query_f_stock_in_position_not_exist));
        } else {
            presenter.mView.toast(oriInfo);
        }
    }
}
