/*
 * Reacts to the server reply for the batch-pick status update sent by
 * SupplementPickPresenter.batchPickFinish. On success it hides the blocking loader, logs operation
 * 598, drops the cached pick and its saved task, then either asks about printing or moves on
 * through goNextPage. On failure it hides the loader and offers a retry dialog.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.ISupplementPickView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class BatchPickCallback extends BasePresenter2<ISupplementPickView>.PresenterCallback<Response> {
    final SupplementPickPresenter presenter;

    BatchPickCallback(SupplementPickPresenter presenter) {
        // PresenterCallback is an inner class of BasePresenter2, so the given presenter has to be
        // bound as its enclosing instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response response) {
        this.presenter.mView.noCancelLoadingView(false);
        DCDBHelper.getInstants(this.presenter.mView.getSelf()).addOp("598");
        this.presenter.mRepository.clearCache();
        this.presenter.mRepository.deleteTaskById(this.presenter.mTaskId);
        this.presenter.mView.toast(response.message);
        // Dialog id 1 is handled by onConfirmClick. The status is already sent at this point, so
        // printFinish later only calls goNextPage for this type "1" pick.
        if (this.presenter.isPickingNeedPrint() || (this.presenter.isSeparateNeedPrint() && this.presenter.mIsAutoNext)) {
            this.presenter.mView.popConfirmDialog(1, this.presenter.getString(R.string.print_f_print_logistics_list_immediately), false);
        } else {
            this.presenter.goNextPage();
        }
    }

    @Override
    public void onError(int code, String err) {
        this.presenter.mView.noCancelLoadingView(false);
        if (code == 100 || code == 14 || code == 19 || code == 101) {
            this.presenter.mView.showRetryDialog(true, err, true);
        } else {
            this.presenter.mView.toast3(this.presenter.getString(R.string.batch_pick_f_update_status_failed), 1);
            this.presenter.mView.showRetryDialog(false, err, false);
        }
    }
}
