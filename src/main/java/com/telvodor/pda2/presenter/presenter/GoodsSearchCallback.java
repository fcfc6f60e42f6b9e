/*
 * Passes remotely found goods for a scanned barcode to checkGoodsResult, which applies one match
 * or offers a choice among several.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.view.IBatchExamByBoxView;

class GoodsSearchCallback
    extends BasePresenter2<IBatchExamByBoxView>.PresenterCallback<GoodsResponse> {
  final BatchExamByBoxPresenter presenter;

  GoodsSearchCallback(BatchExamByBoxPresenter presenter) {
    presenter.super();
    this.presenter = presenter;
  }

  @Override public void handleSuccess(GoodsResponse goodsResponse) {
    presenter.mView.showLoadingView(false);
    // An empty or missing data list ends in the "no such goods" toast in checkGoodsResult.
    presenter.checkGoodsResult(goodsResponse.data);
  }
}
