/*
 * Receives the station list requested by getStationType when the screen starts, ends the loading
 * state and passes the list to the view through refreshStation.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.StationInfo;
import com.telvodor.pda2.library.view.IProcessQueryPerformanceView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class StationListCallback
        extends BasePresenter2<IProcessQueryPerformanceView>.PresenterCallback<DataResponse<ArrayList<StationInfo>>> {
    final ProcessQueryPerformancePresenter owner;

    StationListCallback(ProcessQueryPerformancePresenter presenter) {
        // Qualified superclass constructor call that binds this callback to the presenter as its
        // enclosing instance.
        presenter.super();
        owner = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<ArrayList<StationInfo>> response) {
        // Hidden before the null check, so a null response still ends loading; null data inside a
        // response makes the Kotlin check throw.
        owner.currentView().showLoadingView(false);
        if (response != null) {
            Object data = response.data;
            Intrinsics.checkNotNullExpressionValue(data, "resp.data");
            owner.currentView().refreshStation((ArrayList) data);
        }

    }
}
