/*
 * Completes a delete started by CriticalOperationTaskPresenter.deleteTask. It hides the loading
 * view and shows the returned text as a toast when there is one. It then runs the fragment's
 * deleteSuccess action, which removes the task from the adapter and redraws the list.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.criticalTask;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.CriticalOperationTaskView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeleteTaskCallback extends BasePresenter2<CriticalOperationTaskView>.PresenterCallback<DataResponse<String>> {
    final CriticalOperationTaskPresenter presenter;
    final Function0<Unit> deleteSuccess;

    DeleteTaskCallback(CriticalOperationTaskPresenter presenter, Function0<Unit> deleteSuccess) {
        presenter.super();
        this.presenter = presenter;
        this.deleteSuccess = deleteSuccess;
    }

    @Override
    public void handleSuccess(DataResponse<String> result) {
        presenter.getTaskView().showLoadingView(false);
        if (result != null && result.data != null) {
            presenter.getTaskView().toast(result.data);
        }
        // Runs even when the response carried no message.
        deleteSuccess.invoke();
    }
}
