/*
 * Handles the reply to a position barcode search and stores the matching positions on the
 * presenter. With no match it shows a toast and plays an error sound; with exactly one it loads
 * that position's goods directly; with several it offers a selection dialog.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IPositionCheckGoodsView;

import java8.util.stream.StreamSupport;

class PositionSearchCallback extends BasePresenter2<IPositionCheckGoodsView>.PresenterCallback<PositionResponse> {
    final PositionCheckGoodsPresenter presenter;

    PositionSearchCallback(PositionCheckGoodsPresenter positionCheckGoodsPresenter) {
        positionCheckGoodsPresenter.super();
        this.presenter = positionCheckGoodsPresenter;
    }

    @Override
    public void handleSuccess(PositionResponse positionResponse) {
        presenter.mView.showLoadingView(false);
        // Stored before the check so that getPositionWithNo and onClick 104 can read it later.
        presenter.mPositionList = positionResponse.data;
        if (presenter.mPositionList == null || presenter.mPositionList.size() == 0) {
            presenter.mView.toast(presenter.getString(R.string.position_f_inquire_no_such_position), true);
            presenter.mView.playSound(Constants.SOUND_ERROR);
        } else {
            if (presenter.mPositionList.size() == 1) {
                presenter.searchAllGoods(presenter.mPositionList.get(0).position_no);
            } else {
                // The array order follows mPositionList because the chosen index comes back
                // through onClick 104 and indexes that list.
                String[] strings = StreamSupport.stream(positionResponse.data).map(position -> position.position_no).toArray(it -> new String[positionResponse.data.size()]);
                presenter.mView.popSelectPositionDialog(strings);
            }
        }
    }
}
