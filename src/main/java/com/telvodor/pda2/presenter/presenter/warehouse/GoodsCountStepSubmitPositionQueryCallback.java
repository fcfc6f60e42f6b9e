/*
 * Handles a position query reply for GoodsCountStepSubmitPresenter by result count. No match
 * clears field 1 and shows a toast. One match sets positionNo, positionId and lastPositionNo and
 * shows the number. Several matches open a picker that gets both the position numbers and the
 * Position list.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IGoodsCountStepSubmitView;

import java.util.List;

import java8.util.stream.StreamSupport;

class GoodsCountStepSubmitPositionQueryCallback extends BasePresenter2<IGoodsCountStepSubmitView>.PresenterCallback<PositionResponse> {
    final GoodsCountStepSubmitPresenter presenter;

    GoodsCountStepSubmitPositionQueryCallback(GoodsCountStepSubmitPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(PositionResponse result) {
        presenter.mView.showLoadingView(false);
        List<Position> data = result.data;
        if (data == null || data.size() == 0) {
            presenter.mView.setText(1, null);
            presenter.mView.toast(presenter.getString(R.string.position_f_inquire_no_such_position));
        } else if (data.size() == 1) {
            presenter.positionNo = data.get(0).position_no;
            presenter.positionId = data.get(0).position_id;
            // lastPositionNo follows positionNo only on a single match; the empty and multiple
            // cases leave both unchanged.
            presenter.lastPositionNo = presenter.positionNo;
            presenter.mView.setText(1, data.get(0).position_no);
        } else {
            String[] positionNoArr = StreamSupport.stream(result.data).map((position -> position.position_no))
                    .toArray(String[]::new);
            presenter.mView.popPositionSelectDialog(positionNoArr, data);
        }
    }
}
