/*
 * Handles the warehouse list fetched by SelectWarehousePresenter when none was stored. It saves
 * the list as JSON under "i" and shows it for selection.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.WarehouseResponse;
import com.telvodor.pda2.library.view.IWarehouseSelectView;

class WarehouseLoadCallback extends BasePresenter2<IWarehouseSelectView>.PresenterCallback<WarehouseResponse> {
    final SelectWarehousePresenter owner;

    WarehouseLoadCallback(SelectWarehousePresenter owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(WarehouseResponse response) {
        owner.mView.showLoadingView(false);

        owner.mRepository.putString("i", BasePresenter2.toJson(response.data));

        owner.mView.showWarehouseList(response.data);
    }
}
