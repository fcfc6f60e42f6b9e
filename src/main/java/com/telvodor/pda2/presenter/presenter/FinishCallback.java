/*
 * Handles the response to step 2, which finishes the batch stock-in. On success it reports
 * completion, deletes the stored task if it was saved, and closes the screen; on failure it shows
 * the server message. The wait dialog is hidden and the outer number refreshed in both cases.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.BartchPurchaseResponse;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class FinishCallback extends BasePresenter.Result<BartchPurchaseResponse> {

    final BatchPurchaseStockinSubmitPresenter outer;

    FinishCallback(BatchPurchaseStockinSubmitPresenter outer) {
        outer.super();
        this.outer = outer;
    }

    /**
     * Left empty; the response is handled in onSuccess.
     */
    @Override
    public void success(BartchPurchaseResponse response) {
    }

    @Override
    public void onSuccess(BartchPurchaseResponse response) {
        // Logs operation "43" locally for every response, successful or not, before anything else.
        DCDBHelper.getInstants(outer.mView.getSelf()).addOp("43");
        outer.mView.hideWaitingDialog();
        outer.refreshOuterNO();
        if (response.success()) {
            outer.mView.toast(outer.getString(R.string.batch_purchase_stock_in_f_finish));
            if (outer.mCurTask.id != -1) {
                outer.mRepository.deleteTaskById(outer.mCurTask.id);
            }
            outer.mView.endSelf();
        } else {
            outer.mView.toast(response.message);
        }
    }

    @Override
    public void onError(int errCode, String message) {
        outer.mView.hideWaitingDialog();
        outer.mView.toast(message);
    }
}
