/*
 * Receives the shop reply for MainPresenter: the list is stored as JSON, and whether the request
 * succeeds or fails, the counter rises and finishCache is called once per reply.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ShopResponse;
import com.telvodor.pda2.library.view.IMainView;

/**
 * Caches the shop list under "l"; one of the four counted requests.
 */
class MainShopCallback extends BasePresenter2<IMainView>.PresenterCallback<ShopResponse> {
    final MainPresenter presenter;

    MainShopCallback(MainPresenter p) {
        p.super();
        presenter = p;
    }

    @Override
    public void handleSuccess(ShopResponse response) {
        presenter.mRepository.putObject("l", BasePresenter2.toJson(response.data));

        presenter.mCacheNumber++;
        presenter.finishCache();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The flag is set before the count, so when finishCache runs it can tell this failed reply
        // apart from a success.
        presenter.mCacheHasError = true;
        presenter.mCacheNumber++;
        presenter.finishCache();
    }
}
