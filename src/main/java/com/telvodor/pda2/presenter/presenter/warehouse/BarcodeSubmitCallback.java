/*
 * Handles a successful barcode submit: hides loading, shows a success toast, clears the owner's
 * current goods so further scans are ignored, then lets showNextSku move to the following SKU or
 * reset the view.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBarcodeMaintainView;

class BarcodeSubmitCallback extends BasePresenter2<IBarcodeMaintainView>.PresenterCallback<Response> {
    final BarcodeMaintainPresenter owner;

    BarcodeSubmitCallback(BarcodeMaintainPresenter owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(Response response) {
        owner.mView.showLoadingView(false);
        owner.mView.toast(owner.getString(R.string.barcode_maintenance_f_barcode_submit_success));
        owner.mGoods = null;
        owner.showNextSku();
    }
}
