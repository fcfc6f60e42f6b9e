/*
 * Continues after finishSortingOrder reports shortages. When a line was skipped, it shows the lack
 * names if shortages were marked and then opens the supplement pick. Otherwise it uploads the
 * order status.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchPickingDevView;

class FinishSortingOrderCallback extends BasePresenter2<IBatchPickingDevView>.PresenterCallback<Response> {
    final BatchPickingDevPresenter2 presenter;

    FinishSortingOrderCallback(BatchPickingDevPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response result) {
        if (this.presenter.skipped) {
            if (this.presenter.mOrderDetail.markLack) {
                this.presenter.mView.showLackMessageDialog(this.presenter.mLackMessage);
            }
            this.presenter.goSupplementPickFragment();
        } else {
            this.presenter.uploadOrderStatus();
        }

    }

    @Override
    public void onError(int errorCode, String message) {
        // Error code 10001 takes the same route as success. Any other code falls back to the base
        // error handling, and the finishing flow stops there.
        if (errorCode == 10001 && this.presenter.skipped) {
            if (this.presenter.mOrderDetail.markLack) {
                this.presenter.mView.showLackMessageDialog(this.presenter.mLackMessage);
            }
            this.presenter.goSupplementPickFragment();
        } else if (errorCode == 10001) {
            this.presenter.uploadOrderStatus();
        } else {
            super.onError(errorCode, message);
        }

    }
}
