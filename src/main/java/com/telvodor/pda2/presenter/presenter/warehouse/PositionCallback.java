/*
 * Handles the reply to a position lookup started by PositionCheckPresenter.searchPosition, storing
 * the returned positions on the presenter and deciding whether to load goods for one position or
 * ask the user to pick. It writes directly into the presenter's view and shared fields, so
 * mPositionList holds the latest lookup when getPositionId reads it during the later goods stock
 * reply.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IPositionCheckView;

import java8.util.stream.StreamSupport;

class PositionCallback extends BasePresenter2<IPositionCheckView>.PresenterCallback<PositionResponse> {
    private final PositionCheckPresenter presenter;
    private final String positionNo;

    PositionCallback(PositionCheckPresenter positionCheckPresenter, String positionNo) {
        positionCheckPresenter.super();
        this.presenter = positionCheckPresenter;
        this.positionNo = positionNo;
    }

    @Override
    public void handleSuccess(PositionResponse rsp) {
        presenter.mView.showLoadingView(false);
        presenter.mPositionList = rsp.data;
        if (presenter.mPositionList != null && presenter.mPositionList.size() != 0) {
            // With exactly one match, the text the user entered is shown and searched, not the
            // position_no returned by the server.
            if (presenter.mPositionList.size() == 1) {
                presenter.mView.setText(1, positionNo);
                presenter.searchAllGoods(positionNo);
            } else {
                // In mode "1" several matches are resolved by taking the first one; in any other
                // mode every returned position number goes into a selection dialog.
                if ("1".equals(presenter.mMode)) {
                    presenter.mView.setText(1, presenter.mPositionList.get(0).position_no);
                    presenter.searchAllGoods(presenter.mPositionList.get(0).position_no);
                } else {
                    String[] positionNoList = StreamSupport.stream(rsp.data).map(position -> position.position_no).toArray(String[]::new);
                    presenter.mView.popPositionSelectDialog(positionNoList);
                }
            }

        } else {
            presenter.mView.toast(presenter.getString(R.string.position_f_inquire_no_such_position), true);
            presenter.mView.playSound(Constants.SOUND_ERROR);
        }
    }
}
