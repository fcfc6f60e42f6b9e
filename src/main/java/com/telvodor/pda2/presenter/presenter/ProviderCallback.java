/*
 * Stores the provider list from the purchase-provider request as JSON under key j, then counts
 * down the latch that HomePresenter.updateInformation waits on.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ProviderResponse;
import com.telvodor.pda2.library.view.IHomeView;

import java.util.concurrent.CountDownLatch;

class ProviderCallback extends BasePresenter2<IHomeView>.PresenterCallback<ProviderResponse> {
    final HomePresenter presenter;
    CountDownLatch latch;

    ProviderCallback(HomePresenter presenter, CountDownLatch latch) {
        presenter.super();
        this.presenter = presenter;
        this.latch = latch;
    }

    @Override
    public void handleSuccess(ProviderResponse providerResponse) {
        presenter.mRepository.putString("j", BasePresenter2.toJson(providerResponse.data));
        latch.countDown();
    }

    @Override
    public void onError(int requestId, String message) {
        // Errors also count down once, after the base handling, so the four-request wait still
        // ends when this request fails.
        super.onError(requestId, message);
        latch.countDown();
    }
}
