/*
 * Receives the order reloaded after printing: success hides the loading view, stores the response
 * list in the presenter's mOrderDetail and rebuilds picking through processPickingData, while an
 * error runs the base handling and then closes the screen.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderResponse;
import com.telvodor.pda2.library.view.IPickingSeparateByBoxView;

class LoadPickingOrderCallback extends BasePresenter2<IPickingSeparateByBoxView>.PresenterCallback<SortingOrderResponse> {
    final PickingSeparateByBoxPresenter presenter;

    LoadPickingOrderCallback(PickingSeparateByBoxPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(SortingOrderResponse response) {
        presenter.mView.showLoadingView(false);
        presenter.mOrderDetail = response.list;
        presenter.processPickingData();
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        presenter.mView.endSelf();
    }
}
