/*
 * Replaces the presenter's snInfoList with the server's list for the goods when the query returns.
 * The list is cleared first and the view refreshed in every case, so a null response or payload
 * shows an empty list rather than old rows.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.addSN;

import com.telvodor.pda2.library.bean.PdSnInfo;

import java.util.ArrayList;

public final class QuerySnListCallback extends com.telvodor.pda2.arch.mvp.current.BasePresenter2<com.telvodor.pda2.library.view.GoodsAddSNView>.PresenterCallback<com.telvodor.pda2.library.bean.DataResponse<java.util.ArrayList<com.telvodor.pda2.library.bean.PdSnInfo>>> {
    final com.telvodor.pda2.transaction.warehouse.takeStock.addSN.GoodsAddSNPresenter presenter;
    
    @java.lang.Override()
    public void handleSuccess(@org.jetbrains.annotations.Nullable()
    com.telvodor.pda2.library.bean.DataResponse<java.util.ArrayList<com.telvodor.pda2.library.bean.PdSnInfo>> data) {
        GoodsAddSNPresenter.access$getMView$p(presenter).showLoadingView(false);
        presenter.snInfoList.clear();
        if (data != null) {
            ArrayList<PdSnInfo> result = data.data;
            if (result != null) {
                presenter.snInfoList.addAll(result);
            }
        }
        GoodsAddSNPresenter.access$getMView$p(presenter).refreshList(presenter.snInfoList);
    }
    
    QuerySnListCallback(com.telvodor.pda2.transaction.warehouse.takeStock.addSN.GoodsAddSNPresenter presenter) {
        // Binds this callback to the presenter whose list it replaces.
        presenter.super();
        this.presenter = presenter;
    }
}
