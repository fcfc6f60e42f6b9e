/*
 * Receives the result of the provider query started by QueryProviderByGoodsPresenter and passes
 * the list to that presenter's view. As an inner callback of BasePresenter2 it must be built with
 * an outer presenter instance.
 */
package com.telvodor.pda2.transaction.stockin.provider;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.view.QueryProviderByGoodsView;

import java.util.ArrayList;

public final class ProvidersCallback
        extends BasePresenter2<QueryProviderByGoodsView>.PresenterCallback<DataResponse<ArrayList<Provider>>> {
    final QueryProviderByGoodsPresenter outer;

    ProvidersCallback(QueryProviderByGoodsPresenter queryProviderByGoodsPresenter) {
        queryProviderByGoodsPresenter.super();
        this.outer = queryProviderByGoodsPresenter;
    }

    @Override
    public void handleSuccess(DataResponse<ArrayList<Provider>> dataResponse) {
        ArrayList<Provider> providers = null;
        // The loading indicator is hidden before the null checks, so it goes away even when the
        // response or its data is null; in that case the list is left as it was.
        QueryProviderByGoodsPresenter.access$getMView$p(this.outer).showLoadingView(false);
        if (dataResponse != null) {
            providers = dataResponse.data;
        }
        if (providers != null) {
            QueryProviderByGoodsPresenter.access$getMView$p(this.outer).refreshList(providers);
        }
    }
}
