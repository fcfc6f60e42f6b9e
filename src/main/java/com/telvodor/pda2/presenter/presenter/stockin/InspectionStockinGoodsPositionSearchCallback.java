/*
 * Handles a position search reply for InspectionStockinGoodsPresenter by result count. No match
 * clears field 4, plays the error sound and shows a toast. Exactly one match sets positionNo and
 * field 4. Several matches open a picker listing the position numbers in the order returned.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IInspectionStockinGoodsView;

import java.util.List;

import java8.util.stream.StreamSupport;

class InspectionStockinGoodsPositionSearchCallback extends BasePresenter2<IInspectionStockinGoodsView>.PresenterCallback<PositionResponse> {
    final InspectionStockinGoodsPresenter presenter;

    InspectionStockinGoodsPositionSearchCallback(InspectionStockinGoodsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(PositionResponse result) {
        presenter.mView.showLoadingView(false);
        List<Position> positions = result.data;
        if (positions == null || positions.size() == 0) {
            presenter.mView.setText(4, null);
            presenter.mView.playSound(Constants.SOUND_ERROR);
            presenter.mView.toast(presenter.getString(R.string.inspection_stockin_f_not_found_position_info),true);
            return;
        }
        // A single match is chosen without asking.
        if (positions.size() == 1) {
            presenter.positionNo = positions.get(0).position_no;
            presenter.mView.setText(4, positions.get(0).position_no);
            return;
        }

        // Several matches only fill the picker and positionNo is not set here; for example, three
        // results give a three-entry array and positionNo keeps its earlier value.
        String[] positionsNo = StreamSupport.stream(result.data).map(position -> position.position_no).toArray(String[]::new);
        presenter.mView.popPositionSelectDialog(positionsNo);
    }
}
