/*
 * Passes the customized property list requested by init to the view. On success it hides loading
 * and hands over the data. On error it clears the list after the base error handling.
 */
package com.telvodor.pda2.transaction.order.customProcessReturn.home;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.CustomizedStallGoodsProp;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.CustomProcessReturnHomeView;

public final class CustomizedPropCallback extends BasePresenter2<CustomProcessReturnHomeView>.PresenterCallback<DataResponse<CustomizedStallGoodsProp>> {

    final CustomProcessReturnHomePresenter presenter;

    CustomizedPropCallback(CustomProcessReturnHomePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<CustomizedStallGoodsProp> response) {
        IView view = presenter.getHomeView();
        if (view != null) {
            view.showLoadingView(false);
        }

        // A null reply gives the view null, the same value the error path sets.
        presenter.getHomeView().setCustomizedProp(response != null ? response.data : null);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);

        // Clearing here keeps a list from an earlier load from staying on screen after a failed
        // request.
        presenter.getHomeView().setCustomizedProp(null);
    }
}
