/*
 * Handles the reply to a create request sent by CriticalOperationTaskPresenter.createTask. It
 * hides the loading view and opens page 256, which the fragment's getPage maps to
 * CriticalOperationDownShelfFragment, passing the new task's id, the presenter's current warehouse
 * and isExecuteTask true.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.criticalTask;

import androidx.core.os.BundleKt;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CriticalOperationTask;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.CriticalOperationTaskView;

import kotlin.TuplesKt;

public final class CreateTaskCallback extends BasePresenter2<CriticalOperationTaskView>.PresenterCallback<DataResponse<CriticalOperationTask>> {
    final CriticalOperationTaskPresenter presenter;

    CreateTaskCallback(CriticalOperationTaskPresenter presenter) {
        // PresenterCallback is an inner class of BasePresenter2, so this qualified super call ties
        // the callback to the given presenter instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<CriticalOperationTask> result) {
        presenter.getTaskView().showLoadingView(false);
        presenter.getTaskView().goFragmentSafe(256, BundleKt.bundleOf(
                TuplesKt.to("taskId", (result != null  && result.data != null ? result.data.task_id : null)),
                TuplesKt.to("warehouse", presenter.currentWarehouse),
                TuplesKt.to("isExecuteTask", true)));
    }
}
