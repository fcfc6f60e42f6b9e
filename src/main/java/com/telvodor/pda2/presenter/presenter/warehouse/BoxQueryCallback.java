/*
 * Handles the box-code lookup started by BoxCodeSubmitPresenter.onScanBoxBarcode. It overrides
 * onSuccess directly and leaves handleSuccess empty. A response code of 0 sets scanType to 1 and
 * switches the view to the scanned box_no, while any other code shows the message with an error
 * sound.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.BoxQueryResponse;
import com.telvodor.pda2.library.view.IBoxCodeSubmitView;

class BoxQueryCallback extends BasePresenter2<IBoxCodeSubmitView>.PresenterCallback<BoxQueryResponse> {
    final BoxCodeSubmitPresenter owner;

    BoxQueryCallback(BoxCodeSubmitPresenter owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(BoxQueryResponse response) {

    }

    @Override
    public void onSuccess(BoxQueryResponse response) {
        if (response.code == 0) {
            owner.scanType = 1;
            owner.mView.changeView(owner.box_no, owner.scanType);
        } else {
            owner.mView.toast(response.message);
            owner.mView.playSound(Constants.SOUND_ERROR);
        }
    }

    @Override
    public void onError(int code, String message) {
        owner.mView.toast(message);
    }
}
