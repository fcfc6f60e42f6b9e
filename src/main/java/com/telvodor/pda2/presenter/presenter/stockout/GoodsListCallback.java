/*
 * Second step of the inspection return check. It takes the goods of a confirmed inspection order,
 * stores them in the InspectionInfo built by startInspectionReturn, and opens fragment 1 with that
 * info serialized as JSON. It also hides the loading view that InspectionCheckCallback leaves
 * shown.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.view.IInspectionReturnView;

class GoodsListCallback extends BasePresenter2<IInspectionReturnView>.PresenterCallback<GoodsResponse> {

    private final InspectionCheckCallback callback;

    GoodsListCallback(InspectionCheckCallback inspectionCheckCallback) {
        // The enclosing instance is the same presenter the creating callback uses, so mView below
        // is that presenter's view.
        inspectionCheckCallback.owner.super();
        callback = inspectionCheckCallback;
    }

    @Override
    public void handleSuccess(GoodsResponse response) {
        callback.owner.mView.showLoadingView(false);
        callback.info.goods_list = response.data;
        Bundle bundle = new Bundle();
        bundle.putString("inspection", JSON.toJSONString(callback.info));
        callback.owner.mView.goFragmentSafe(1, bundle);
    }

    @Override
    public void onError(int status, String error) {
        callback.owner.mView.toast(error);
        callback.owner.mView.showLoadingView(false);
    }
}
