/*
 * Receives the paged performance list requested by
 * ProcessQueryPerformancePresenter.queryPerformanceList, hides the loading indicator and hands the
 * list data to the presenter's view.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.PerformanceInfo;
import com.telvodor.pda2.library.view.IProcessQueryPerformanceView;

import kotlin.jvm.internal.Intrinsics;

public final class PerformanceInfoCallback
        extends BasePresenter2<IProcessQueryPerformanceView>.PresenterCallback<DataResponse<PerformanceInfo>> {
    final ProcessQueryPerformancePresenter owner;

    PerformanceInfoCallback(ProcessQueryPerformancePresenter presenter) {
        // Qualified superclass constructor call: it binds this inner-class callback to the
        // presenter as its enclosing instance.
        presenter.super();
        owner = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<PerformanceInfo> response) {
        // Runs before the null check, so the indicator is hidden even when the response is null.
        owner.currentView().showLoadingView(false);
        if (response != null) {
            Object data = response.data;
            Intrinsics.checkNotNullExpressionValue(data, "resp.data");
            owner.currentView().setPerformanceInfo((PerformanceInfo) data);
        }

    }
}
