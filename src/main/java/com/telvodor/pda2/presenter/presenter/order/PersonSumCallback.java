/*
 * Receives the performance summary requested by queryPersonSumPerformance, ends the loading state
 * and passes the summary to the presenter's view.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.PersonSumPerformance;
import com.telvodor.pda2.library.view.IProcessQueryPerformanceView;

import kotlin.jvm.internal.Intrinsics;

public final class PersonSumCallback
        extends BasePresenter2<IProcessQueryPerformanceView>.PresenterCallback<DataResponse<PersonSumPerformance>> {
    final ProcessQueryPerformancePresenter owner;

    PersonSumCallback(ProcessQueryPerformancePresenter presenter) {
        // Qualified superclass constructor call that makes the presenter this inner-class
        // callback's enclosing instance.
        presenter.super();
        owner = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<PersonSumPerformance> response) {
        // Hidden first, so a null response still ends loading; a non-null response with null data
        // makes the Kotlin check throw before the view is updated.
        owner.currentView().showLoadingView(false);
        if (response != null) {
            Object data = response.data;
            Intrinsics.checkNotNullExpressionValue(data, "resp.data");
            owner.currentView().setPersonSumPerformance((PersonSumPerformance) data);
        }

    }
}
