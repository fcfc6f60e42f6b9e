/*
 * Handles the barcode lookup from getGoodsInfoByBarcode. It always gives the view the goods or
 * null. When a wall was passed and goods came back, it chains into queryRecommendBoxNo without
 * showing loading again.
 */
package com.telvodor.pda2.transaction.order.customProcessReturn.home;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CustomizedStallGoods;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.PickWallResponse;
import com.telvodor.pda2.library.view.CustomProcessReturnHomeView;

public final class GoodsInfoCallback extends BasePresenter2<CustomProcessReturnHomeView>.PresenterCallback<DataResponse<CustomizedStallGoods>> {

    final CustomProcessReturnHomePresenter presenter;
    final PickWallResponse.PickWallListBean bean;
    final String barcode;

    GoodsInfoCallback(CustomProcessReturnHomePresenter presenter, PickWallResponse.PickWallListBean bean, String barcode) {
        presenter.super();
        this.presenter = presenter;
        this.bean = bean;
        this.barcode = barcode;
    }

    @Override
    public void handleSuccess(DataResponse<CustomizedStallGoods> response) {
        presenter.getHomeView().setGoodsInfo(response != null ? response.data : null);

        // Stopping here must hide loading itself, because no recommend-box reply will follow to do
        // it. This covers a null wall bean from the caller.
        if (bean == null || response == null || response.data == null) {
            presenter.getHomeView().showLoadingView(false);
            return;
        }

        // Type 0 sends the scanned barcode. Any other type sends an empty string, so for example
        // type 1 is recommended by spec_id alone.
        presenter.queryRecommendBoxNo(response.data.type == 0 ? barcode : "",
                response.data.spec_id, bean, false);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);

        // On error the shown goods are cleared and no box recommendation is requested.
        presenter.getHomeView().setGoodsInfo(null);
    }
}
