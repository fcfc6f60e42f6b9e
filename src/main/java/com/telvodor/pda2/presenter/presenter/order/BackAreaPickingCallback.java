/*
 * Handles the reply to a shelf-area picking start made from the back-area entry. It hides the
 * loading view and opens screen 20, passing the cart and logistics numbers it was built with under
 * the keys "cart" and "logistics".
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchPickingConditionSelectView;

class BackAreaPickingCallback extends BasePresenter2<IBatchPickingConditionSelectView>.PresenterCallback<Response> {
    final SortingFilterPresenter owner;
    final String carNo;
    final String logisticsNo;

    BackAreaPickingCallback(SortingFilterPresenter owner, String carNo, String logisticsNo) {
        // owner.super() binds this inner callback to the presenter that made the request, and Java
        // requires that before any field is set.
        owner.super();
        this.owner = owner;
        this.carNo = carNo;
        this.logisticsNo = logisticsNo;
    }

    @Override
    public void handleSuccess(Response data) {
        owner.mView.showLoadingView(false);
        Bundle bundle = new Bundle();
        bundle.putString("cart", carNo);
        bundle.putString("logistics", logisticsNo);
        owner.mView.goFragmentSafe(20, bundle);
    }
}
