/*
 * Handles the order status upload sent by uploadOrderStatus. On success it removes the
 * non-cancelable loading view, refreshes the outer number, shows the server message and then
 * either prompts for printing or finishes the picking. Errors lead either to a retry dialog or to
 * dropping the task and closing the screen, depending on the code and message.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchPickingDevView;

import app.log.FileLogger;

class UploadOrderStatusCallback extends BasePresenter2<IBatchPickingDevView>.PresenterCallback<Response> {
    final BatchPickingDevPresenter2 presenter;

    UploadOrderStatusCallback(BatchPickingDevPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response result) {
        this.presenter.mView.noCancelLoadingView(false);
        presenter.refreshOuterNO();

        this.presenter.mView.toast(result.message);
        FileLogger.logInfo("拣货完成变更状态提示：" + result.message);
        // With post-print set, the print prompt with id 20 comes first, and afterPrePrintSuccess
        // runs finishSortingOrderSucceed on its first call. Otherwise finishing happens now.
        if (this.presenter.isPickingUsePostPrint()) {
            this.presenter.mView
                    .popConfirmDialog(20, this.presenter.getString(R.string.print_f_print_logistics_list_immediately), false);
        } else {
            this.presenter.finishSortingOrderSucceed();
        }

    }

    @Override
    public void onError(int errorCode, String message) {
        this.presenter.mView.noCancelLoadingView(false);
        // Codes 14, 19, 100 and 101 get a retry dialog with both flags true. For other codes, a
        // message containing the not-in-system text drops the task and closes the screen. Anything
        // else toasts the failure, shows a retry dialog and shows view 4.
        if (errorCode != 14 && errorCode != 19 && errorCode != 100 && errorCode != 101) {
            if (message.contains(presenter.getString(R.string.batch_pick_f_not_exist_in_system))) {
                presenter.removeTask();
                presenter.mView.endSelf();
            } else {
                this.presenter.mView.toast3(this.presenter.getString(R.string
                        .batch_pick_f_update_status_failed), 1);
                this.presenter.mView.showRetryDialog(false, message, false);
                this.presenter.mView.showView(4, true);
            }
        } else {
            this.presenter.mView.showRetryDialog(true, message, true);
        }

    }
}
