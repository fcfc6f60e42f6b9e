/*
 * Stores the supplier list from a login load as JSON under key "j" in the repository, then counts
 * itself as one finished load.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ProviderResponse;
import com.telvodor.pda2.library.view.ILoginView;

class LoginProviderCallback extends BasePresenter2<ILoginView>.PresenterCallback<ProviderResponse> {
    final LoginPresenter presenter;

    LoginProviderCallback(LoginPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(ProviderResponse response) {
        presenter.mRepository.putObject("j", BasePresenter2.toJson(response.data));
        // finishCache runs after the count is raised on both paths, so a failed load is counted
        // too; only mCacheHasError tells the two apart.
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
