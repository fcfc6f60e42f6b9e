/*
 * Stores the shop list from a login load as JSON under key "l" in the repository, then counts
 * itself as one finished load.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ShopResponse;
import com.telvodor.pda2.library.view.ILoginView;

class LoginShopCallback extends BasePresenter2<ILoginView>.PresenterCallback<ShopResponse> {
    final LoginPresenter presenter;

    LoginShopCallback(LoginPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(ShopResponse response) {
        presenter.mRepository.putObject("l", BasePresenter2.toJson(response.data));
        // The count goes up on success and on error alike, and finishCache runs after it each
        // time, with only mCacheHasError marking a failure.
        presenter.mCacheNumber++;
        presenter.finishCache();
    }

    @Override
    public void onError(int code, String message) {
        presenter.mCacheHasError = true;
        presenter.mCacheNumber++;
        presenter.finishCache();
    }
}
