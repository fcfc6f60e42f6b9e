/*
 * Delivers the task list requested by the presenter's getTaskList. It hides the loading view and
 * passes the returned list to refreshList. When the response or its data is missing it passes
 * null, so setTasks can receive null.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.criticalTask;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CriticalOperationTask;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.CriticalOperationTaskView;

import java.util.ArrayList;

public final class TaskListCallback extends BasePresenter2<CriticalOperationTaskView>.PresenterCallback<DataResponse<ArrayList<CriticalOperationTask>>> {
    final CriticalOperationTaskPresenter presenter;

    TaskListCallback(CriticalOperationTaskPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<ArrayList<CriticalOperationTask>> result) {
        presenter.getTaskView().showLoadingView(false);
        presenter.getTaskView().refreshList(result != null ? result.data : null);
    }
}
