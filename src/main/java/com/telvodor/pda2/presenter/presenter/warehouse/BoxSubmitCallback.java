/*
 * Handles the reply to BoxGoodsSubmitPresenter's boxing order. onSuccess hides the waiting dialog,
 * records op 33 through DCDBHelper and refreshes the outer number, then treats response.data as
 * the new box code. A null code is reported with its message and an error sound; otherwise it is
 * saved on the owner and either passed to target 32 when isChecked is set or shown in dialog 8.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.BaseStringResponse;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class BoxSubmitCallback extends BasePresenter.Result<BaseStringResponse> {
    final BoxGoodsSubmitPresenter owner;

    BoxSubmitCallback(BoxGoodsSubmitPresenter owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void success(BaseStringResponse baseStringResponse) {

    }

    @Override
    public void onSuccess(BaseStringResponse response) {
        owner.mView.hideWaitingDialog();
        DCDBHelper.getInstants(owner.mView.getSelf()).addOp("33");
        owner.refreshOuterNO();
        String boxno = response.data;
        if (boxno == null) {
            owner.mView.toast(response.message);
            owner.mView.playSound(Constants.SOUND_ERROR);
        } else {
            owner.boxCodeNo = boxno;
            if (owner.isChecked) {
                Bundle bundle = new Bundle();
                bundle.putString("boxCodeNo", owner.boxCodeNo);
                owner.mView.goFragmentSafe(32, bundle);
            } else {
                owner.mView.popDialog(8, owner.boxCodeNo);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        owner.mView.toast(message);
    }
}
