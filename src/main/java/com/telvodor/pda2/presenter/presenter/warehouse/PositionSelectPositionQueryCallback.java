/*
 * Handles the reply to a position lookup on the position-select screen. It hides the loading view,
 * then branches on how many positions came back (none, one or several) and drives the owning
 * PositionSelectPresenter and its view.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IPositionSelectView;

import java.util.List;

import java8.util.function.IntFunction;
import java8.util.stream.StreamSupport;

class PositionSelectPositionQueryCallback extends BasePresenter2<IPositionSelectView>.PresenterCallback<PositionResponse> {
    final PositionSelectPresenter owner;

    PositionSelectPositionQueryCallback(PositionSelectPresenter owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(PositionResponse positionResponse) {
        owner.mView.showLoadingView(false);
        List<Position> position = positionResponse.data;
        if (position == null || position.size() == 0) {
            owner.mView.toast(owner.getString(R.string.position_f_inquire_no_such_position), true);
            owner.mView.playSound(Constants.SOUND_ERROR);
        } else if (position.size() == 1) {
            owner.searchAllGoodsByPosition(position.get(0).position_no);
            owner.mView.setText(1, position.get(0).position_no);
        } else {
            // With several matches, each position_no goes into an array sized to the list (three
            // positions give a String[3]), and the user picks one in the dialog.
            String[] erer = StreamSupport.stream(positionResponse.data).map(input -> input.position_no).toArray(new IntFunction<String[]>() {
                @Override
                public String[] apply(int value) {
                    return new String[positionResponse.data.size()];
                }
            });
            owner.mView.popPositionSelectDialog(erer);
        }
    }
}
