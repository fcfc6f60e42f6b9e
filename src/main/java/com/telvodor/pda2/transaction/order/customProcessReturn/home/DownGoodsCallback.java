/*
 * Handles the reply to downGoodsQuery. It hides loading, then either toasts that there is nothing
 * to take down or moves the view to fragment index 1 with the wall id and the goods in a bundle.
 */
package com.telvodor.pda2.transaction.order.customProcessReturn.home;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CustomizedStallGoods;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.CustomProcessReturnHomeView;

import app.util.ContextHolder;

import app.util.collect.ListUtils;

import androidx.core.os.BundleKt;

import kotlin.TuplesKt;

import java.util.ArrayList;

public final class DownGoodsCallback extends BasePresenter2<CustomProcessReturnHomeView>.PresenterCallback<DataResponse<ArrayList<CustomizedStallGoods>>> {

    final CustomProcessReturnHomePresenter presenter;
    final String pickWallId;

    DownGoodsCallback(CustomProcessReturnHomePresenter presenter, String pickWallId) {
        presenter.super();
        this.presenter = presenter;
        this.pickWallId = pickWallId;
    }

    @Override
    public void handleSuccess(DataResponse<ArrayList<CustomizedStallGoods>> response) {
        presenter.getHomeView().showLoadingView(false);
        // A null reply and an empty or null list both end in the toast, so navigation only happens
        // with at least one goods entry.
        if (response == null || ListUtils.isEmpty(response.data)) {
            presenter.getHomeView().toast(ContextHolder.getString(R.string.custom_process_return_down_goods_empty_tips));
        } else {
            // Whatever reads fragment 1's arguments must use the keys "pickWallId" and "goods".
            // The list is put into the bundle as the same ArrayList object the reply holds.
            presenter.getHomeView().goFragmentSafe(1, BundleKt.bundleOf(
                    TuplesKt.to("pickWallId", pickWallId),
                    TuplesKt.to("goods", response.data)
            ));
        }
    }
}
