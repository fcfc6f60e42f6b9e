/*
 * Ends the picking screen after releaseAllOrder. On success it clears the goods list and closes;
 * on error it lets the base class handle the error first, then shows a dialog.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Response;

class ReleaseAllOrderCallback extends BasePresenter.Result<Response> {

    final BackPickingPresenter presenter;

    ReleaseAllOrderCallback(BackPickingPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void success(Response response) {
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(response.message);
        presenter.mGoodsList.clear();
        presenter.mView.endSelf();
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        // The dialog carries id 14, which BackPickingPresenter.onClick maps to clearing the list
        // and closing without another release.
        String tip = String.format(presenter.getString(R.string.picking_in_stock_area_f_error_message), message);
        presenter.mView.popDialog(13, new Object[]{14, tip});
    }
}
