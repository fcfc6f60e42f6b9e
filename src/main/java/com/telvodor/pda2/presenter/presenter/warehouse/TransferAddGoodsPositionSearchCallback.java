/*
 * Handles a position search on the transfer goods screen. If the presenter's position list is
 * still empty, every returned position goes into it and the list is refreshed. Otherwise the
 * results are kept in mTempPositionList and either offered in a dialog or, for one match, passed
 * to afterSearchPosition. No result gives a toast.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.ITransferAddGoodsView;

import java8.util.stream.StreamSupport;

class TransferAddGoodsPositionSearchCallback extends BasePresenter2<ITransferAddGoodsView>.PresenterCallback<PositionResponse> {
    private final TransferAddGoodsPresenter presenter;

    TransferAddGoodsPositionSearchCallback(TransferAddGoodsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(PositionResponse response) {
        presenter.mView.showLoadingView(false);
        if (response.data == null || response.data.size() == 0) {
            presenter.mView.toast(presenter.getString(R.string.position_f_inquire_no_such_position));
        } else if (presenter.mPositionList.size() == 0) {
            presenter.mPositionList.addAll(response.data);
            presenter.mView.refreshListView();
        } else {
            // The whole result list is stored on the presenter before either branch below runs.
            presenter.mTempPositionList = response.data;
            // Several matches go to a dialog by position_no; a single match is applied directly.
            if (response.data.size() > 1) {
                String[] goodsNames = StreamSupport.stream(response.data).map(position -> position.position_no).toArray(value -> new String[response.data.size()]);
                presenter.mView.popSelectPositionDialog(goodsNames);
            } else {
                presenter.afterSearchPosition(response.data.get(0).position_no);
            }
        }

    }

}
