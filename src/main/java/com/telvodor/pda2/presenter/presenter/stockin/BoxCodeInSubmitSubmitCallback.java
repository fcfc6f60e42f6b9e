/*
 * Handles the reply to a box-code stockin submit for BoxCodeInSubmitPresenter, with type choosing
 * the flow. It overrides onSuccess to branch on response.success() itself, so success stays empty.
 * For type 3, a successful reply records op "51", deletes the saved task unless taskId is -10, and
 * closes the screen. For other types it keeps the stockin number, moves the submitted box codes
 * and goods into the "old" lists, and resets for the next batch, advancing step 1 to 2. Failures
 * show a toast with the message and play the error sound.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.OtherStockInResponse;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class BoxCodeInSubmitSubmitCallback extends BasePresenter.Result<OtherStockInResponse> {
    final BoxCodeInSubmitPresenter presenter;
    final int type;

    BoxCodeInSubmitSubmitCallback(BoxCodeInSubmitPresenter presenter, int type) {
        presenter.super();
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public void success(OtherStockInResponse response) {

    }

    @Override
    public void onSuccess(OtherStockInResponse response) {
        if (response.success()) {
            presenter.mView.toast(presenter.getString(R.string.p_submit_succeed), true);

            presenter.mView.playSound(Constants.SOUND_NORMAL);
            presenter.refreshOuterNO();
            if (type != 3) {
                // The returned stockin_no is stored in the field named stockOutNo.
                presenter.stockOutNo = response.data.stockin_no;
                // Box codes build up across batches in oldBoxCodeList, while boxCodeList is
                // cleared below.
                presenter.oldBoxCodeList.addAll(presenter.boxCodeList);
                // Must run before the lists are cleared, because it merges oldGoodsList into
                // mGoodsList and saves the merged list. The merged totals then become oldGoodsList.
                presenter.saveTask();
                presenter.positionNo = "";
                // Clearing first keeps oldGoodsList from counting the earlier totals twice, since
                // saveTask already merged them in.
                presenter.oldGoodsList.clear();
                presenter.oldGoodsList.addAll(presenter.mGoodsList);
                presenter.mGoodsList.clear();
                presenter.boxCodeList.clear();
                presenter.mView.reset();
                if (presenter.step == 1) {
                    presenter.step = 2;
                }
            } else {
                DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("51");
                // A taskId of -10 is skipped, so no delete is attempted for it.
                if (presenter.taskId != -10) {
                    presenter.mRepository.deleteTaskById(presenter.taskId);
                }
                presenter.mView.hideWaitingDialog();
                presenter.mView.endSelf();
            }
        } else {
            presenter.mView.hideWaitingDialog();
            presenter.mView.toast(presenter.getString(R.string.p_submit_failed) + response.message, true);

            presenter.mView.playSound(Constants.SOUND_ERROR);
        }
    }

    @Override
    public void onError(int errCode, String message) {
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(presenter.getString(R.string.p_submit_failed) + message, true);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }
}
