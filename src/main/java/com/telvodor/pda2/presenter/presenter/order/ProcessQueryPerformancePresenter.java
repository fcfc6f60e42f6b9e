/*
 * Drives the query-performance screen: initWithData loads the stations for the logged-in operator,
 * and getPersonPerformanceInfo requests both a summary and a paged list for a time range and
 * process step. Each request turns the view's loading indicator on and gives the repository a
 * callback from this package that turns it off and passes the result to the view. The employee id
 * is read once, lazily, on first use.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.view.IProcessQueryPerformanceView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * @description 作业——查询绩效
 */
public final class ProcessQueryPerformancePresenter extends BasePresenter2<IProcessQueryPerformanceView> {

    /**
     * Kotlin lazy: EmployeeIdProvider runs once, on the first getEmployeeId call, and the
     * resulting Integer is kept for the rest of this presenter's life.
     */
    private final Lazy employeeIdDelegate = LazyKt.lazy(EmployeeIdProvider.instance);

    public ProcessQueryPerformancePresenter(IProcessQueryPerformanceView view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }

    // Lets the callbacks in this package reach the protected view.
    IProcessQueryPerformanceView currentView() {
        return mView;
    }

    private final void getStationType() {
        mView.showLoadingView(true);

        // The repository call takes a list of ids; here the list holds only the current employee
        // id.
        ArrayList catalogs = CollectionsKt.arrayListOf(new Integer[]{getEmployeeId()});
        mRepository.queryEmployeeProcesses(catalogs, new StationListCallback(this));
    }

    private final void queryPersonSumPerformance(String startTime, String endTime, String customProcessStepId) {
        mView.showLoadingView(true);

        mRepository.queryMyPerformanceSummary(startTime, endTime, customProcessStepId, new PersonSumCallback(this));
    }

    public final void getPersonPerformanceInfo(String startTime, String endTime, String customProcessStepId, int pageIndex) {
        Intrinsics.checkNotNullParameter(startTime, "startTime");
        Intrinsics.checkNotNullParameter(endTime, "endTime");
        Intrinsics.checkNotNullParameter(customProcessStepId, "customProcessStepId");
        // The two requests are independent and each shows the loading view, so whichever callback
        // returns first hides it while the other may still be pending.
        queryPersonSumPerformance(startTime, endTime, customProcessStepId);
        queryPerformanceList(startTime, endTime, customProcessStepId, pageIndex);
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);
        // This is where the lazy employee id is first read, through getStationType.
        getStationType();
    }

    public final void queryPerformanceList(String startTime, String endTime, String customProcessStepId, int pageIndex) {
        Intrinsics.checkNotNullParameter(startTime, "startTime");
        Intrinsics.checkNotNullParameter(endTime, "endTime");
        Intrinsics.checkNotNullParameter(customProcessStepId, "customProcessStepId");
        mView.showLoadingView(true);

        mRepository.queryMyPerformanceList(startTime, endTime, customProcessStepId, pageIndex, new PerformanceInfoCallback(this));
    }

    private final int getEmployeeId() {
        // The lazy value is stored as an Integer, so it is cast to Number and unboxed here.
        return ((Number)this.employeeIdDelegate.getValue()).intValue();
    }
}
