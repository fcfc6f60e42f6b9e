/*
 * Undoes one stock-in serial after the server deletes it: it removes the serial by the dialog
 * index from mSnTemp, lowers that row's count by one and re-sorts the list, since the row may now
 * be open again.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutGoodsView;

class StockInDeleteSnCallback extends BasePresenter2<IBaseTransferInAndOutGoodsView>.PresenterCallback<Response> {
    final BaseTransferInAndOutGoodsPresenter presenter;
    final int snPosition;

    StockInDeleteSnCallback(BaseTransferInAndOutGoodsPresenter presenter, int snPosition) {
        presenter.super();
        this.presenter = presenter;
        this.snPosition = snPosition;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mView.showLoadingView(false);
        // snPosition must still index mSnTemp.sn_list as shown in the dialog; the list is not
        // re-read between the click and this callback.
        presenter.mSnTemp.sn_list.remove(snPosition);
        presenter.mSnTemp.subtractCheckNum("1");
        presenter.sortByProcessAndPosition(presenter.mGoodsList);
        presenter.setGuidePosition();
        presenter.voiceBroadcast();
        presenter.mView.refreshListView();
    }
}
