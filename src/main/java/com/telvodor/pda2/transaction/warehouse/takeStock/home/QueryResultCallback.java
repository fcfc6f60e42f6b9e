/*
 * Handles the reply to an order check started by queryCheckOrder: it hides the loading view, then
 * opens one of three counting pages chosen by the order's mode, each given the order id under the
 * key pdId. A null response or null data stops after the loading view is hidden.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.home;

import androidx.core.os.BundleKt;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.PdCheckResult;
import com.telvodor.pda2.library.view.TakeStockHomeView;

import kotlin.TuplesKt;

public final class QueryResultCallback extends BasePresenter2<TakeStockHomeView>.PresenterCallback<DataResponse<PdCheckResult>> {
    final TakeStockHomePresenter presenter;

    QueryResultCallback(TakeStockHomePresenter presenter) {
        // PresenterCallback is an inner class of BasePresenter2, so this constructor must be bound
        // to the enclosing presenter; the same presenter is also kept in a field for the viewOf
        // calls.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<PdCheckResult> response) {
        // The loading view is hidden before the null checks so it is dismissed even when nothing
        // usable comes back.
        TakeStockHomePresenter.viewOf(presenter).showLoadingView(false);

        if (response == null) {
            return;
        }

        PdCheckResult result = response.data;
        if (result == null) {
            return;
        }

        // Opens the counting page that matches the order's mode
        switch (result.mode) {
            case 1: {
                TakeStockHomePresenter.viewOf(presenter).goFragmentSafe(259,
                        BundleKt.bundleOf(TuplesKt.to("pdId", result.pd_id)));
                break;
            }
            case 2: {
                TakeStockHomePresenter.viewOf(presenter).goFragmentSafe(260,
                        BundleKt.bundleOf(TuplesKt.to("pdId", result.pd_id)));
                break;
            }
            // Modes 1 and 2 have their own pages; any other mode, such as 0 or 3, opens this page.
            default: {
                TakeStockHomePresenter.viewOf(presenter).goFragmentSafe(258,
                        BundleKt.bundleOf(TuplesKt.to("pdId", result.pd_id)));
                break;
            }
        }
    }
}
