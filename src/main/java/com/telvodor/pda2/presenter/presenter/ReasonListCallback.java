/*
 * Receives the operation reasons queried by OtherStepOutSelectPresenter and appends them to its
 * mReasonList after the placeholder entry.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.OptReasonResponse;

import app.util.collect.ListUtils;

class ReasonListCallback extends BasePresenter.Result<OptReasonResponse> {

    final OtherStepOutSelectPresenter presenter;

    ReasonListCallback(OtherStepOutSelectPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void success(OptReasonResponse data) {
        presenter.mView.hideWaitingDialog();
        // An empty reply leaves only the placeholder; the waiting dialog is hidden either way.
        if (ListUtils.isEmpty(data.data)) {
            return;
        }
        presenter.mReasonList.addAll(data.data);
    }
}
