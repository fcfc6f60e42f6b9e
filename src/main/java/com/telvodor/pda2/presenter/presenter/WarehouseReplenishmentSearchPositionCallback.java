/*
 * Handles the position search for warehouse replenishment. It hides the loading view, then warns
 * when nothing matches, selects a single match through setCurrentPosition, or offers several
 * matches in a selection dialog. Errors are split on code -2997, which only warns about a missing
 * position. Any other code goes to the default handling.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IWarehouseReplenishmentView;

import app.util.collect.ListUtils;

class WarehouseReplenishmentSearchPositionCallback extends BasePresenter2<IWarehouseReplenishmentView>.PresenterCallback<PositionResponse> {
    final WarehouseReplenishmentPresenter presenter;

    WarehouseReplenishmentSearchPositionCallback(final WarehouseReplenishmentPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(PositionResponse positionResponse) {
        presenter.mView.showLoadingView(false);

        // One match is selected directly. Several matches open a chooser and nothing is selected
        // here.
        if (ListUtils.isEmpty(positionResponse.data)) {
            presenter.mView.toast(presenter.getString(R.string.position_f_not_find_position));
        } else if (positionResponse.data.size() == 1) {
            presenter.setCurrentPosition(positionResponse.data.get(0));
        } else {
            presenter.mView.popSelectDialog(
                    positionResponse.data,
                    presenter.getString(R.string.position_f_title_select_position)
            );
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        presenter.mView.showLoadingView(false);
        // -2997 时只在尚未选定货位的情况下提示未找到货位
        if (errorCode == -2997) {
            // mCurrentPosition is left untouched either way, so a position chosen earlier stays
            // selected after this error.
            if (presenter.mCurrentPosition == null) {
                presenter.mView.toast(presenter.getString(R.string.position_f_not_find_position));
            }
        } else {
            // Every other error code uses the base callback's error handling, after the loading
            // view is already hidden.
            super.onError(errorCode, msg);
        }
    }

}
