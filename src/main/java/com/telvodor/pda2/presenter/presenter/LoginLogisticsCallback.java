/*
 * Stores the logistics list from a login load as JSON under key "k" in the repository, then counts
 * itself as one finished load.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.LogisticsResponse;
import com.telvodor.pda2.library.view.ILoginView;

class LoginLogisticsCallback extends BasePresenter2<ILoginView>.PresenterCallback<LogisticsResponse> {
    final LoginPresenter presenter;

    LoginLogisticsCallback(LoginPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(LogisticsResponse response) {
        presenter.mRepository.putObject("k", BasePresenter2.toJson(response.data));
        // finishCache runs after the count is raised, so it sees this load as done. The error path
        // does the same after setting mCacheHasError.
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
