/*
 * Handles a stock-detail reply on the transfer add-goods screen. It follows the position-select
 * lookup: the loading view is hidden, and null data or an empty stocks list toasts no such goods.
 * A single stock goes to afterSearchedOneGoods, and several open the goods pick dialog.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import app.util.collect.ListUtils;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.view.ITransferAddGoodsView;

class TransferAddGoodsStockDetailCallback extends BasePresenter2<ITransferAddGoodsView>.PresenterCallback<StockDetailResponse> {
    private final TransferAddGoodsPresenter presenter;

    TransferAddGoodsStockDetailCallback(TransferAddGoodsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(StockDetailResponse response) {
        presenter.mView.showLoadingView(false);
        StockDetailResponse.StockDetailBean data = response.data;
        if (data == null || ListUtils.isEmpty(data.stocks)) {
            presenter.mView.toast(presenter.getString(R.string.goods_f_inquire_no_such_goods));
        } else {
            // response.data here is the same data that was checked for null above.
            if (response.data.stocks.size() == 1) {
                presenter.afterSearchedOneGoods(response.data.stocks.get(0));
            } else {
                presenter.mView.popGoodsSelectDialog(response.data.stocks);
            }
        }
    }
}
