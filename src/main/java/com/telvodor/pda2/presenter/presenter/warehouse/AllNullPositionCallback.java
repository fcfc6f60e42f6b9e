/*
 * Handles the reply to the request sent by getAllNullPosition: it hides the loading view, toasts
 * when no positions came back or else appends each one to the presenter's list, then redraws that
 * list, which the presenter cleared before sending the request.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IQueryPositionView;

class AllNullPositionCallback extends BasePresenter2<IQueryPositionView>.PresenterCallback<PositionResponse>{
    AllNullPositionCallback(QueryPositionPresenter presenter) {
        // The qualified super call binds this inner callback to the presenter as its enclosing
        // instance.
        presenter.super();
        this.presenter = presenter;
    }

    final QueryPositionPresenter presenter;

    @Override
    public void handleSuccess(PositionResponse response) {
        presenter.mView.showLoadingView(false);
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
