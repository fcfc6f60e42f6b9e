/*
 * Appends the operation reasons returned by the server to the presenter's mReasonList, after
 * hiding the waiting dialog.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.OptReasonResponse;

import app.util.collect.ListUtils;

class OtherStockinSubmitReasonListCallback extends BasePresenter.Result<OptReasonResponse> {
    final OtherStockinSubmitPresenter presenter;

    OtherStockinSubmitReasonListCallback(OtherStockinSubmitPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void success(OptReasonResponse response) {
        presenter.mView.hideWaitingDialog();

        // The dialog is hidden before this check, so it closes even when the list is empty and
        // nothing is added.
        if (ListUtils.isEmpty(response.data))
            return;

        // addAll appends, so a second answer adds to the reasons already held.
        presenter.mReasonList.addAll(response.data);
    }
}
