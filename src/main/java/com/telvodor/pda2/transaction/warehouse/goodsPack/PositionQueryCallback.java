/*
 * Handles the result of the position lookup that queryPositionList starts. After hiding the
 * loading view, it branches on how many positions came back: none shows a not-found toast, exactly
 * one goes straight to afterSearchedOneItem, and several open a selection dialog.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.StockInGoodsPackView;

public final class PositionQueryCallback extends BasePresenter2<StockInGoodsPackView>.PresenterCallback<PositionResponse> {
    final StockInGoodsPackPresenter presenter;

    @Override
    public void handleSuccess(PositionResponse response) {
        this.presenter.getPackView().showLoadingView(false);
        // A null response, null data and an empty list are all treated as not found.
        if (response == null || response.data == null || response.data.isEmpty()) {
            this.presenter.getPackView().toast(this.presenter.getString(R.string.box_goods_code_f_not_found_position));
        } else if (response.data.size() == 1) {
            this.presenter.afterSearchedOneItem(response.data.get(0));
        } else {
            this.presenter.getPackView().popSelectDialog(response.data, this.presenter.getString(R.string.position_f_title_select_position));
        }
    }

    PositionQueryCallback(StockInGoodsPackPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }
}
