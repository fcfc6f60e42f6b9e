/*
 * Applies a position search result in three ways. No match clears view field 2, plays the error
 * sound and shows a toast. Exactly one match becomes the chosen position with its id already
 * known. Several matches open a selection dialog.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IGoodsCountView;

import java.util.List;

import java8.util.stream.StreamSupport;

class PositionQueryCallback extends BasePresenter2<IGoodsCountView>.PresenterCallback<PositionResponse> {

    final GoodsCountNPresenter outer;

    PositionQueryCallback(GoodsCountNPresenter outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void handleSuccess(PositionResponse response) {
        outer.mView.showLoadingView(false);
        List<Position> positionList = response.data;
        if (positionList == null || positionList.size() == 0) {
            outer.mView.setText(2, null);
            outer.mView.playSound(Constants.SOUND_ERROR);
            outer.mView.toast(outer.getString(R.string.position_f_inquire_no_such_position), true);
        } else if (positionList.size() == 1) {
            // Setting all three fields marks the position as resolved, so the next scan is counted
            // without querying its id.
            outer.positionNo = positionList.get(0).position_no;
            outer.lastPositionNo = outer.positionNo;
            outer.positionId = positionList.get(0).position_id;
            outer.mView.setText(2, positionList.get(0).position_no);
        } else {
            // Position numbers in the same order as positionList, so a dialog choice can map back
            // to its Position.
            String[] items = StreamSupport.stream(response.data).map(pos -> pos.position_no).toArray(String[]::new);
            outer.mView.popPositionSelectDialog(items, positionList);
        }
    }

}
