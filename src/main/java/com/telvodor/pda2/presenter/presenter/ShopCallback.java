/*
 * Saves the shop list as JSON under key l and releases one count of the latch shared with
 * HomePresenter.updateInformation on either success or error.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ShopResponse;
import com.telvodor.pda2.library.view.IHomeView;

import java.util.concurrent.CountDownLatch;

class ShopCallback extends BasePresenter2<IHomeView>.PresenterCallback<ShopResponse> {
    final HomePresenter presenter;
    CountDownLatch latch;

    ShopCallback(HomePresenter presenter, CountDownLatch latch) {
        presenter.super();
        this.presenter = presenter;
        this.latch = latch;
    }

    @Override
    public void handleSuccess(ShopResponse shopResponse) {
        // The count drops only after the write, and a countDown happens-before the matching await
        // returns, so the waiting thread sees the saved list.
        presenter.mRepository.putString("l", BasePresenter2.toJson(shopResponse.data));
        latch.countDown();
    }

    @Override
    public void onError(int requestId, String message) {
        super.onError(requestId, message);
        latch.countDown();
    }
}
