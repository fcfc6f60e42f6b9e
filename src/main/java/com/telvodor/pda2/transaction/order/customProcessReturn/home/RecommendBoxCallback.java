/*
 * Ends a recommend-box request. It hides loading and shows the recommended box number, or clears
 * it on error.
 */
package com.telvodor.pda2.transaction.order.customProcessReturn.home;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.RecommendBox;
import com.telvodor.pda2.library.view.CustomProcessReturnHomeView;

public final class RecommendBoxCallback extends BasePresenter2<CustomProcessReturnHomeView>.PresenterCallback<DataResponse<RecommendBox>> {

    final CustomProcessReturnHomePresenter presenter;

    RecommendBoxCallback(CustomProcessReturnHomePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<RecommendBox> response) {
        presenter.getHomeView().showLoadingView(false);
        // A null reply or null data sets null. A present box_no is passed through unchanged.
        presenter.getHomeView().setRecommendPickBoxNo(response != null && response.data != null ? response.data.box_no : null);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);

        // Errors set an empty string, unlike the null set by a success without data.
        presenter.getHomeView().setRecommendPickBoxNo("");
    }
}
