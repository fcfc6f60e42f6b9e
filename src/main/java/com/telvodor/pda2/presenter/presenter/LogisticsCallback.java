/*
 * Saves the logistics configuration list as JSON under key k, then counts down the shared latch
 * from HomePresenter.updateInformation once per reply, whether it succeeds or fails.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.LogisticsResponse;
import com.telvodor.pda2.library.view.IHomeView;

import java.util.concurrent.CountDownLatch;

class LogisticsCallback extends BasePresenter2<IHomeView>.PresenterCallback<LogisticsResponse> {
    final HomePresenter presenter;
    CountDownLatch latch;

    LogisticsCallback(HomePresenter presenter, CountDownLatch latch) {
        // presenter.super() makes the presenter the enclosing instance that PresenterCallback, an
        // inner class of BasePresenter2, requires.
        presenter.super();
        this.presenter = presenter;
        this.latch = latch;
    }

    @Override
    public void handleSuccess(LogisticsResponse data) {
        presenter.mRepository.putString("k", BasePresenter2.toJson(data.data));
        latch.countDown();
    }

    @Override
    public void onError(int requestId, String message) {
        super.onError(requestId, message);
        latch.countDown();
    }

}
