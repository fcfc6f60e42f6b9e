/*
 * Completion callback for ShowFilterPresenter's settings upload. Success confirms and closes the
 * screen; an error shows the message and then a retry dialog.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Response;

class SettingSaveCallback extends BasePresenter.Result<Response> {
    final ShowFilterPresenter owner;

    SettingSaveCallback(ShowFilterPresenter owner) {
        owner.super();
        this.owner = owner;
    }

    @Override public void success(Response result) {
        owner.mView.hideWaitingDialog();
        owner.mView.toast(owner.getString(R.string.p_save_success));
        owner.mView.endSelf();
    }

    @Override
    public void onError(int code, String errMsg) {
        owner.mView.hideWaitingDialog();
        owner.mView.toast(errMsg);
        // Dialog key 27 is handled in ShowFilterPresenter.onClick by starting the upload again, so
        // confirming the dialog retries it.
        owner.mView.popDialog(27, owner.getString(R.string.setting_f_failed_to_upload_configuration_retry_or_not));
    }

}
