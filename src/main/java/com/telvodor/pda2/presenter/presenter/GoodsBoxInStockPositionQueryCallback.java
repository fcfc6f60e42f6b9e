/*
 * Takes the result of a position search for box stock-in. No match gives a toast, one match goes
 * straight to the presenter, and several open a selection dialog.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IGoodsBoxInStockView;

class GoodsBoxInStockPositionQueryCallback extends BasePresenter2<IGoodsBoxInStockView>.PresenterCallback<PositionResponse> {
    final GoodsBoxInStockPresenter presenter;

    GoodsBoxInStockPositionQueryCallback(GoodsBoxInStockPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(PositionResponse positionSearchResponse) {
        presenter.mView.showLoadingView(false);
        // A null list is treated like an empty one, so the size check below never sees null.
        if (positionSearchResponse.data == null || positionSearchResponse.data.isEmpty()) {
            presenter.mView.toast(presenter.getString(R.string.box_goods_code_f_not_found_position));
            return;
        }

        // Example: three positions returned open the dialog with the select-position title, while
        // one goes to afterSearchedOneItem without asking.
        if (positionSearchResponse.data.size() == 1)
            presenter.afterSearchedOneItem(positionSearchResponse.data.get(0));
        else
            presenter.mView.popSelectDialog(positionSearchResponse.data,
                    presenter.getString(R.string.position_f_title_select_position));
    }
}
