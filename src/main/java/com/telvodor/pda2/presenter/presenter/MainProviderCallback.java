/*
 * Receives the provider reply for MainPresenter: a success serializes response.data to JSON under
 * its key, and success or failure alike increments mCacheNumber before finishCache runs.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ProviderResponse;
import com.telvodor.pda2.library.view.IMainView;

/**
 * Caches the provider list under "j"; one of the four counted requests.
 */
class MainProviderCallback extends BasePresenter2<IMainView>.PresenterCallback<ProviderResponse> {
    final MainPresenter presenter;

    MainProviderCallback(MainPresenter p) {
        // PresenterCallback is an inner class of BasePresenter2, so this qualified super call
        // binds the callback to the presenter instance.
        p.super();
        presenter = p;
    }

    @Override
    public void handleSuccess(ProviderResponse response) {
        presenter.mRepository.putObject("j", BasePresenter2.toJson(response.data));

        presenter.mCacheNumber++;
        presenter.finishCache();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        presenter.mCacheHasError = true;
        presenter.mCacheNumber++;
        presenter.finishCache();
    }
}
