/*
 * Handles a position search reply for PositionInventoryPresenter. No match shows a toast and plays
 * the error sound. One match goes straight on to searchAllGoodsByPosition with its number, and
 * several open a position picker.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IPositionInventoryView;

import java.util.List;

import java8.util.stream.StreamSupport;

class PositionInventoryPositionSearchCallback extends BasePresenter2<IPositionInventoryView>.PresenterCallback<PositionResponse> {
    final PositionInventoryPresenter mPresenter;

    PositionInventoryPositionSearchCallback(PositionInventoryPresenter presenter) {
        presenter.super();
        this.mPresenter = presenter;
    }

    @Override
    public void handleSuccess(PositionResponse response) {
        this.mPresenter.mView.showLoadingView(false);
        List<Position> resultList = response.data;
        if (resultList == null || resultList.size() == 0) {
            //没有这个库位信息
            this.mPresenter.mView.toast(this.mPresenter.getString(
                    R.string.position_f_inquire_no_such_position), true);
            this.mPresenter.mView.playSound(Constants.SOUND_ERROR);
        } else if (resultList.size() == 1) {
            // 对唯一的库位进行查询
            this.mPresenter.searchAllGoodsByPosition(resultList.get(0).position_no);
        } else {
            // The generator ignores its size argument and allocates response.data.size() slots,
            // which equals the stream length because every element is mapped; for example, 3
            // positions give a 3-slot array.
            String[] positionNos = StreamSupport.stream(response.data)
                    .map(position -> position.position_no)
                    .toArray(size -> new String[response.data.size()]);
            this.mPresenter.mView.popPositionSelectDialog(positionNos);
        }
    }
}
