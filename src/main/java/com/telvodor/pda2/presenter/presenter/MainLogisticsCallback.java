/*
 * Receives the logistics reply for MainPresenter: a success stores the list as JSON in the
 * presenter's repository, and both outcomes advance mCacheNumber and call finishCache, so each
 * reply is counted.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.LogisticsResponse;
import com.telvodor.pda2.library.view.IMainView;

/**
 * Caches the logistics list under "k"; one of the four counted requests.
 */
class MainLogisticsCallback extends BasePresenter2<IMainView>.PresenterCallback<LogisticsResponse> {
    final MainPresenter presenter;

    MainLogisticsCallback(MainPresenter p) {
        p.super();
        presenter = p;
    }

    @Override
    public void handleSuccess(LogisticsResponse response) {
        presenter.mRepository.putObject("k", BasePresenter2.toJson(response.data));

        presenter.mCacheNumber++;
        presenter.finishCache();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The flag is set before counting, so finishCache already sees the failure even when this
        // is the last reply.
        presenter.mCacheHasError = true;
        presenter.mCacheNumber++;
        presenter.finishCache();
    }
}
