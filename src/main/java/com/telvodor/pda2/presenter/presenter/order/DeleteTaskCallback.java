/*
 * Handles the server's reply to a request that deletes a saved picking task, built by deleteTask
 * in PickingOneBillPresenter. On success it either closes the screen or removes the stored local
 * task and hides the task prompt. On error it hides the loading view, vibrates and passes on to
 * the base error handling.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IPickingOneBillView;

import app.log.FileLogger;

class DeleteTaskCallback extends BasePresenter2<IPickingOneBillView>.PresenterCallback<Response> {
    final PickingOneBillPresenter owner;
    final int stockoutId;
    final Boolean useCurrent;

    DeleteTaskCallback(PickingOneBillPresenter p, Boolean b, int i) {
        // The base callback is an inner class of BasePresenter2, so p.super() binds this callback
        // to presenter p as its enclosing instance.
        p.super();
        owner = p;
        useCurrent = b;
        stockoutId = i;
    }

    @Override
    public void handleSuccess(Response data) {
        owner.mView.showLoadingView(false);
        owner.mView.toast(data.message);
        // useCurrent is deleteTask's isToFinish: true for the order on screen, false for the saved
        // local task.
        if (useCurrent) {
            owner.mView.endSelf();
        } else {
            FileLogger.logInfo("一单拣货删除本地任务stockout_id：" + stockoutId);
            owner.mRepository.deleteSortingOrders(stockoutId);
            owner.showTask = false;
            owner.isSave = false;
            owner.mView.showPickingTaskView(owner.showTask, "");
        }
    }

    @Override
    public void onError(int code, String message) {
        owner.mView.showLoadingView(false);
        owner.mView.vibrateAlert();
        super.onError(code, message);
    }
}
