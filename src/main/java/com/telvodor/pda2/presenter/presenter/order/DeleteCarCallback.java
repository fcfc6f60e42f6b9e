/*
 * Handles the reply to freeing a pick cart. On success the saved task is removed, and the server
 * message becomes the toast, or the default delete text if it is empty. Error -5008 is treated as
 * the cart already released: a dialog names the cart and the task is still removed.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchPickingConditionSelectView;

class DeleteCarCallback extends BasePresenter2<IBatchPickingConditionSelectView>.PresenterCallback<Response> {
    final SortingFilterPresenter owner;
    final String carNo;

    DeleteCarCallback(SortingFilterPresenter owner, String carNo) {
        owner.super();
        this.owner = owner;
        this.carNo = carNo;
    }

    @Override
    public void handleSuccess(Response data) {
        owner.mView.showLoadingView(false);
        owner.removeTask(data.message);
    }

    @Override
    public void onError(int code, String message) {
        owner.mView.showLoadingView(false);
        // Codes other than -5008 go to the inherited handling only, and the task stays.
        if (code != -5008) {
            super.onError(code, message);
        } else {
            owner.mView.popConfirmDialog(-1, String.format(owner.getString(R.string.separate_operate_f_car_has_been_released), carNo), true);
            owner.removeTask("");
        }
    }
}
