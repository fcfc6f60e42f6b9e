/*
 * Handles a successful bind-pick query for the search presenter. It first hides the loading view.
 * If the response carries sorting data, it records operation "910" through the DB helper and opens
 * fragment 1 with that data serialized to JSON under the key "pickInfo". A null result or null
 * data only hides the loading view.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.findOrderWay;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.APP;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BindPickBatchResponse;
import com.telvodor.pda2.library.bean.SortingInfoBean;
import com.telvodor.pda2.library.view.FindOrderWaySearchView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import androidx.core.os.BundleKt;

import kotlin.TuplesKt;

public final class SearchResponseCallback extends BasePresenter2<FindOrderWaySearchView>.PresenterCallback<BindPickBatchResponse> {

    SearchResponseCallback(FindOrderWaySearchPresenter presenter) {
        // The qualified super call ties this inner callback to the given presenter instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(BindPickBatchResponse result) {
        presenter.searchView().showLoadingView(false);

        if (result != null) {
            SortingInfoBean pickInfo = result.data;
            if (pickInfo != null) {
                DCDBHelper.getInstants(APP.getAppContext()).addOp("910");
                presenter.searchView().goFragmentSafe(1, BundleKt.bundleOf(TuplesKt.to("pickInfo", JSON.toJSONString(pickInfo))));
            }
        }
    }

    final FindOrderWaySearchPresenter presenter;
}
