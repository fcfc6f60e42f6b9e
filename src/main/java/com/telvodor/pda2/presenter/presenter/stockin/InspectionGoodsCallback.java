/*
 * Handles the goods-detail reply that ends an inspection stock-in check. It attaches the returned
 * goods to the verified InspectionInfo held by the verify callback. It then serializes that record
 * to JSON and, with the scan flag as a string, opens fragment 1.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.view.IInspectionStockinView;

class InspectionGoodsCallback extends BasePresenter2<IInspectionStockinView>.PresenterCallback<GoodsResponse> {

    final InspectionVerifyCallback verifyCallback;

    InspectionGoodsCallback(InspectionVerifyCallback verifyCallback) {
        // The outer BasePresenter2 instance is the verify callback's presenter, so this callback
        // reports through the same presenter and view.
        verifyCallback.presenter.super();
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void handleSuccess(GoodsResponse response) {
        verifyCallback.verifyInfo.goods_list = response.data;

        Bundle bundle = new Bundle();
        bundle.putString("inspection", JSON.toJSONString(verifyCallback.verifyInfo));
        bundle.putString("isScan", String.valueOf(verifyCallback.isScan));
        verifyCallback.presenter.mView.goFragmentSafe(1, bundle);
    }
}
