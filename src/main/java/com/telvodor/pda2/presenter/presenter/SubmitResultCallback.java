/*
 * Handles the reply to a stepped stock-out submit for OtherStepOutAddPresenter, where type is the
 * submit type sent by submitList. A step submit keeps the stock-out number and id for the next
 * step, saves the draft and moves the pending goods into oldGoodsList. A type 3 submit records the
 * operation, deletes any draft and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.OtherStepOutResponse;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.library.Constants;

class SubmitResultCallback extends BasePresenter.Result<OtherStepOutResponse> {

    final OtherStepOutAddPresenter presenter;
    final int type;

    SubmitResultCallback(OtherStepOutAddPresenter presenter, int type) {
        presenter.super();
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public void success(OtherStepOutResponse t) {

    }

    @Override
    public void onSuccess(OtherStepOutResponse otherStepOutResponse) {
        if (otherStepOutResponse.success()) {
            presenter.mView.toast(presenter.getString(R.string.p_submit_succeed),true);
            presenter.mView.playSound(Constants.SOUND_NORMAL);
            presenter.refreshOuterNO();
            if (type != 3) {
                // Later step submits send these back, so their goods add to the same stock-out.
                presenter.stockout_no = otherStepOutResponse.data.stockout_no;
                presenter.mStockOutId = otherStepOutResponse.data.stockout_id;
                // saveTask must run before the copy, because it merges the earlier submitted goods
                // into mGoodsList and hides the waiting dialog, so oldGoodsList becomes the
                // running total.
                presenter.saveTask();
                presenter.oldGoodsList.clear();
                presenter.oldGoodsList.addAll(presenter.mGoodsList);
                presenter.mGoodsList.clear();
                presenter.mView.refreshView(10,presenter.scanPosFirst);
                // Step 1 becomes 2 after the first success, so later submits and the submit dialog
                // use step 2.
                if (presenter.step == 1)
                    presenter.step = 2;
            } else {
                DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("54");
                // -10 means no draft was ever saved, so there is nothing to delete.
                if (presenter.taskId != -10)
                    presenter.mRepository.deleteTaskById(presenter.taskId);
                presenter.mView.hideWaitingDialog();
                presenter.mView.endSelf();
            }
        } else {
            presenter.mView.hideWaitingDialog();
            presenter.mView.toast(presenter.getString(R.string.p_submit_failed) + otherStepOutResponse.message,true);
            presenter.mView.playSound(Constants.SOUND_ERROR);
        }
    }

    @Override
    public void onError(int code, String message) {
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(presenter.getString(R.string.p_submit_failed) + message,true);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }
}
