/*
 * Handles a successful bill save started by PositionTransferPresenter's delete path. It hides the
 * loading view, shows the delete-success message and closes the view.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BaseStringResponse;
import com.telvodor.pda2.library.view.IBaseTransferView;

class DeleteGoodsCallback extends BasePresenter2<IBaseTransferView>.PresenterCallback<BaseStringResponse> {
    final PositionTransferPresenter owner;

    DeleteGoodsCallback(PositionTransferPresenter owner) {
        // PresenterCallback is an inner class of BasePresenter2, so owner.super() makes the owning
        // presenter its enclosing instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(BaseStringResponse baseResponse) {
        owner.mView.showLoadingView(false);
        owner.mView.toast(owner.getString(R.string.p_delete_success));
        owner.mView.endSelf();
    }
}
