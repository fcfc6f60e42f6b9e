/*
 * Passes the warehouse wall list requested by init to the view. It does not touch the loading
 * view.
 */
package com.telvodor.pda2.transaction.order.customProcessReturn.home;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PickWallResponse;
import com.telvodor.pda2.library.view.CustomProcessReturnHomeView;

import app.util.collect.ListUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PickWallListCallback extends BasePresenter2<CustomProcessReturnHomeView>.PresenterCallback<PickWallResponse> {

    final CustomProcessReturnHomePresenter presenter;

    PickWallListCallback(CustomProcessReturnHomePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(PickWallResponse response) {
        // A null reply throws here instead of reaching the view.
        Intrinsics.checkNotNullParameter(response, "response");
        // An empty or null list skips the view call, so any list the view already shows stays as
        // it is.
        if (ListUtils.isNotEmpty(response.data)) {
            List<PickWallResponse.PickWallListBean> data = response.data;
            Intrinsics.checkNotNullExpressionValue(data, "response.data");
            presenter.getHomeView().setPickWallList(data);
        }
    }
}
