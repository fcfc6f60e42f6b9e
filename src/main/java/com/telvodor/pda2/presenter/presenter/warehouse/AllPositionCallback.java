/*
 * Handles the reply to the request sent by getAllPosition, which queryPosition reaches for type 1:
 * it hides the loading view, appends the returned positions to the presenter's shared list, and
 * redraws that list.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IQueryPositionView;

class AllPositionCallback extends BasePresenter2<IQueryPositionView>.PresenterCallback<PositionResponse>{

    AllPositionCallback(QueryPositionPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    final QueryPositionPresenter presenter;
    @Override
    public void handleSuccess(PositionResponse response) {
        presenter.mView.showLoadingView(false);
        // An empty reply only shows the no-position toast, but the refresh below still runs, so
        // the view shows the list cleared before the request.
        if (response.data.size() == 0) {
            presenter.mView.toast(presenter.getString(R.string.select_position_f_no_position));
        } else {
            for (Position position : response.data) {
                presenter.mPositionList.add(position);
            }
        }
        presenter.mView.refreshList(presenter.mPositionList);
    }
}
