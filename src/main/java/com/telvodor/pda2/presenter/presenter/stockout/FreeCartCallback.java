/*
 * Handles the cart release asked for after a trade lookup. Once the cart is freed, mCartNo is
 * cleared and the trade held in mExamineTradeResponse is loaded through dealWithOrder.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IExamineGoodsView;

class FreeCartCallback extends BasePresenter2<IExamineGoodsView>.PresenterCallback<Response> {
    final ExamineGoodsPresenter2 presenter;

    FreeCartCallback(ExamineGoodsPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mCartNo = "";
        presenter.mView.showLoadingView(false);
        presenter.mView.toast3(response.message, 0);
        presenter.dealWithOrder(presenter.mExamineTradeResponse);
    }

    @Override
    public void onError(int code, String message) {
        presenter.mView.showLoadingView(false);
        // Code 16 is handled like a release and the trade is loaded; any other error only shows
        // the message and leaves the trade unloaded.
        if (code == 16) {
            presenter.mCartNo = "";
            presenter.mView.showLoadingView(false);
            presenter.mView.toast3(message, 0);
            presenter.dealWithOrder(presenter.mExamineTradeResponse);
        } else {
            presenter.mView.toast(message);
        }
    }

}
