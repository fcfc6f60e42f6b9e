/*
 * Handles the reply to a position search: it hides the loading view, stores any results on the
 * presenter, and either finishes with the single match or lets the user pick one.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IBaseTransferView;

import java8.util.stream.StreamSupport;

class SearchPositionCallback extends BasePresenter2<IBaseTransferView>.PresenterCallback<PositionResponse> {
    final BaseTransferPresenter presenter;

    SearchPositionCallback(BaseTransferPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(PositionResponse response) {
        showPositionResults(response);
    }

    public void showPositionResults(final PositionResponse positionResponse) {
        ((IBaseTransferView) presenter.mView).showLoadingView(false);
        // A null or empty list shows a not-found toast and leaves mTempPositionList as it was.
        if (positionResponse.data == null || positionResponse.data.size() == 0) {
            ((IBaseTransferView) presenter.mView).toast(presenter.getString(R.string.position_f_not_find_position));
        } else {
            presenter.mTempPositionList = positionResponse.data;
            // With two or more matches their position numbers are offered for selection; for
            // example, two positions give a two-item array. The array generator ignores count
            // because it equals the list size. A single match goes straight to
            // afterSearchPosition.
            if (positionResponse.data.size() > 1) {
                String[] array = StreamSupport.stream(positionResponse.data)
                        .map(position -> position.position_no)
                        .toArray(count -> new String[positionResponse.data.size()]);

                //响应alertDialog里的点击选项后，回调afterSearchPosition
                ((IBaseTransferView) presenter.mView).popSelectPositionDialog(array);
            } else {
                presenter.afterSearchPosition(positionResponse.data.get(0).position_no);
            }
        }
    }
}
