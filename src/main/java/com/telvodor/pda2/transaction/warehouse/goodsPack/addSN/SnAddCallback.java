/*
 * Applies a successful SN check to the presenter that started it in pdSnInsert. It hides the
 * loading view, and when the response carries an SnInfo it adds it to the front of the presenter's
 * snList and of the goods' snInfoList. It then raises check_num by "1" and passes the new count
 * and the list to the view. A response with null data only hides the loading view.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack.addSN;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SnInfo;
import com.telvodor.pda2.library.view.BoxGoodsAddSNView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class SnAddCallback extends BasePresenter2<BoxGoodsAddSNView>.PresenterCallback<DataResponse<SnInfo>> {
    final Goods goods;
    final BoxGoodsAddSNPresenter presenter;

    SnAddCallback(Goods goods, BoxGoodsAddSNPresenter boxGoodsAddSNPresenter, String sn) {
        // As an inner class of BasePresenter2, the callback is tied to this presenter instance.
        boxGoodsAddSNPresenter.super();
        this.goods = goods;
        this.presenter = boxGoodsAddSNPresenter;
    }

    @Override
    public void handleSuccess(DataResponse<SnInfo> dataResponse) {
        Intrinsics.checkNotNullParameter(dataResponse, "response");
        BoxGoodsAddSNPresenter.access$getMView$p(this.presenter).showLoadingView(false);
        SnInfo snInfo = dataResponse.data;
        if (snInfo != null) {
            // Inserting at index 0 in both lists keeps them aligned, which pdSnDelete needs when
            // it removes the same position from each.
            this.presenter.snList.add(0, snInfo);
            this.goods.addCheckNum("1");
            ArrayList<SnInfo> snInfoList = this.goods.snInfoList;
            if (snInfoList != null) {
                snInfoList.add(0, snInfo);
            }
            BoxGoodsAddSNView view = BoxGoodsAddSNPresenter.access$getMView$p(this.presenter);
            String checkNum = this.goods.check_num;
            Intrinsics.checkNotNullExpressionValue(checkNum, "g.check_num");
            view.setSNNum(checkNum);
            BoxGoodsAddSNPresenter.access$getMView$p(this.presenter).refreshList(this.presenter.snList);
        }
    }
}
