/*
 * Handles a successful reply to the save request sent by SpecTransferPresenter's action 10. It
 * hides the loading indicator, shows the delete-success message and closes the view. Errors go to
 * the inherited PresenterCallback handling.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BaseStringResponse;
import com.telvodor.pda2.library.view.IBaseTransferView;

class DeleteBillCallback extends BasePresenter2<IBaseTransferView>.PresenterCallback<BaseStringResponse> {

    final SpecTransferPresenter presenter;

    DeleteBillCallback(SpecTransferPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(BaseStringResponse baseStringResponse) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(presenter.getString(R.string.p_delete_success));
        presenter.mView.endSelf();
    }
}
