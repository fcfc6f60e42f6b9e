/*
 * Handles a successful server delete of one serial number for StockOutAddSnPresenter: it hides the
 * loading view, drops that serial from the goods list and redraws the list.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IStockInAddSnView;

class DeleteSnCallback extends BasePresenter2<IStockInAddSnView>.PresenterCallback<Response> {
    final StockOutAddSnPresenter outer;
    final String sn;

    DeleteSnCallback(final StockOutAddSnPresenter outer, final String sn){
        outer.super();
        this.outer=outer;
        this.sn=sn;
    }
    @Override
    public void handleSuccess(Response data) {
        outer.mView.showLoadingView(false);
        outer.mGoods.sn_list.remove(sn);
        // num is the list size as text, so removing "A" from [A, B] leaves "1".
        outer.mGoods.num = ""+outer.mGoods.sn_list.size();
        outer.mView.refreshListView(outer.mGoods);
    }
}
