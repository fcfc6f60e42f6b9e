/*
 * Receives goods search results for BarcodeGoodsSearchUtils. On success it hides loading, stores
 * the returned list as the presenter's mGoodsList and passes it, with the original keyword and
 * type, to handleResult. On error it runs the base error handling and then resets the barcode
 * maintenance view.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.view.IBarcodeMaintainView;

class GoodsSearchCallback extends BasePresenter2<IBarcodeMaintainView>.PresenterCallback<GoodsResponse> {

    final BarcodeGoodsSearchUtils searchUtils;
    final String keyword;
    final String type;

    GoodsSearchCallback(BarcodeGoodsSearchUtils searchUtils, String keyword, String type) {
        // The qualified super call binds this inner callback to the barcode presenter that the
        // search helper holds.
        searchUtils.presenter.super();
        this.searchUtils = searchUtils;
        this.keyword = keyword;
        this.type = type;
    }

    @Override
    public void handleSuccess(GoodsResponse response) {
        searchUtils.presenter.mView.showLoadingView(false);
        searchUtils.presenter.mGoodsList = response.data;
        searchUtils.handleResult(searchUtils.presenter.mGoodsList, keyword, type);
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        searchUtils.presenter.mView.resetViewShow(true);
    }
}
