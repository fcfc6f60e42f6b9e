/*
 * Receives the quality-inspection goods queried by PurchaseInspectionPresenter.startInspection and
 * keeps them on the presenter. It then opens fragment 1 with the goods and the inspection header,
 * both serialized to JSON.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.bean.InspectionInfo;
import com.telvodor.pda2.library.view.IPurchaseInspectionView;

class GoodsLoadCallback extends BasePresenter2<IPurchaseInspectionView>.PresenterCallback<GoodsResponse> {
    final PurchaseInspectionPresenter owner;
    final InspectionInfo info;

    GoodsLoadCallback(PurchaseInspectionPresenter owner, InspectionInfo inspectionInfo) {
        owner.super();
        this.owner = owner;
        this.info = inspectionInfo;
    }

    @Override
    public void handleSuccess(GoodsResponse goodsResponse) {
        owner.mView.showLoadingView(false);
        // The list is stored on the owner so the presenter keeps it, and that same stored list is
        // serialized under the key goods, with the header under inspection.
        owner.mPurchaseGoods = goodsResponse.data;
        Bundle arguments = new Bundle();
        arguments.putString("goods", JSON.toJSONString(owner.mPurchaseGoods));
        arguments.putString("inspection", JSON.toJSONString(info));
        owner.mView.goFragmentSafe(1, arguments);
    }
}
