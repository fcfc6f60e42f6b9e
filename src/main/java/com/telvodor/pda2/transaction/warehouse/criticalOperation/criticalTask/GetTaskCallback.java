/*
 * Finishes a claim started by CriticalOperationTaskPresenter.getTask. Once the request succeeds,
 * it hides the loading view and hands the same task back to the view's getTaskFinish, which opens
 * it for execution. The response body is not read.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.criticalTask;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CriticalOperationTask;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.CriticalOperationTaskView;

public final class GetTaskCallback extends BasePresenter2<CriticalOperationTaskView>.PresenterCallback<DataResponse<String>> {
    final CriticalOperationTaskPresenter presenter;
    final CriticalOperationTask task;

    GetTaskCallback(CriticalOperationTaskPresenter presenter, CriticalOperationTask task) {
        presenter.super();
        this.presenter = presenter;
        this.task = task;
    }

    @Override
    public void handleSuccess(DataResponse<String> result) {
        presenter.getTaskView().showLoadingView(false);
        presenter.getTaskView().getTaskFinish(task);
    }
}
