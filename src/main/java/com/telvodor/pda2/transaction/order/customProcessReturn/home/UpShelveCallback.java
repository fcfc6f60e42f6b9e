/*
 * Ends the put-away submit. It hides loading, toasts a message and resets the put-away inputs with
 * false. The reply's string is used as the message when present, and a fixed success text
 * otherwise.
 */
package com.telvodor.pda2.transaction.order.customProcessReturn.home;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.CustomProcessReturnHomeView;

import app.util.ContextHolder;

public final class UpShelveCallback extends BasePresenter2<CustomProcessReturnHomeView>.PresenterCallback<DataResponse<String>> {

    final CustomProcessReturnHomePresenter presenter;

    UpShelveCallback(CustomProcessReturnHomePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<String> response) {
        presenter.getHomeView().showLoadingView(false);

        IView view = presenter.getHomeView();
        String message;
        // For example, data "Box full" is toasted as is. A null reply or null data falls through
        // to the localized success text below.
        if (response != null) {
            if (response.data != null) {
                message = response.data;
                view.toast(message);
                presenter.getHomeView().resetUpShelveInfo(false);
                return;
            }
        }

        message = ContextHolder.getString(R.string.custom_process_return_up_success);
        view.toast(message);
        // Both paths reset the inputs the same way, so the screen is ready for the next scan
        // whichever message was shown.
        presenter.getHomeView().resetUpShelveInfo(false);
    }
}
