/*
 * Handles the stock-out submit response for BoxCodeOutSubmitPresenter. On success with a type
 * other than 3, it keeps the returned stock-out number, moves the boxes just sent into the
 * submitted list and saves the task. It also makes the merged goods the new submitted goods,
 * clears the working lists and moves step from 1 to 2. With type 3 it logs op "57", deletes any
 * saved task and closes the screen. A failed body or error hides the dialog and shows the message
 * with an error sound.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.BoxOutResponse;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class BoxSubmitCallback extends BasePresenter.Result<BoxOutResponse> {
    final BoxCodeOutSubmitPresenter outer;
    final int type;

    BoxSubmitCallback(BoxCodeOutSubmitPresenter outer, int type) {
        outer.super();
        this.outer = outer;
        this.type = type;
    }

    @Override
    public void success(BoxOutResponse boxOutResponse) {

    }

    @Override
    public void onSuccess(BoxOutResponse body) {
        if (body.success()) {
            outer.mView.toast(outer.getString(R.string.p_submit_succeed), true);
            outer.mView.playSound(Constants.SOUND_NORMAL);
            outer.refreshOuterNO();

            if (type != 3) {
                outer.stockOutNo = body.data.stockout_no;
                // Order matters here: oldBoxCodeList must include the new boxes before saveTask
                // writes it. saveTask must run before oldGoodsList is replaced, because it merges
                // the old goods into mGoodsList; saveTask also hides the waiting dialog.
                outer.oldBoxCodeList.addAll(outer.boxCodeList);
                outer.saveTask();
                outer.oldGoodsList.clear();
                outer.oldGoodsList.addAll(outer.mGoodsList);
                outer.mGoodsList.clear();
                outer.boxCodeList.clear();

                outer.mView.reset();

                if (outer.step == 1) {
                    outer.step = 2;
                }
            } else {
                DCDBHelper.getInstants(outer.mView.getSelf()).addOp("57");

                // A task exists only once taskId differs from -10.
                if (outer.taskId != -10) {
                    outer.mRepository.deleteTaskById(outer.taskId);
                }
                outer.mView.hideWaitingDialog();
                outer.mView.endSelf();
            }
        } else {
            outer.mView.hideWaitingDialog();
            outer.mView.toast(outer.getString(R.string.p_submit_failed) + body.message, true);
            outer.mView.playSound(Constants.SOUND_ERROR);
        }
    }

    @Override
    public void onError(int code, String error) {
        outer.mView.hideWaitingDialog();
        outer.mView.toast(outer.getString(R.string.p_submit_failed) + error, true);
        outer.mView.playSound(Constants.SOUND_ERROR);
    }
}
