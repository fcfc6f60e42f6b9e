/*
 * Takes the stock-in position returned for a goods on the transfer add-goods screen. The goods
 * takes that position as its target, is appended to mShowList, and the list is redrawn. When auto
 * check is on and SnOrDoubleEnabled is true, the goods becomes snGoods: its serial is checked at
 * once, or the user is asked to add one.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import app.util.text.StringUtils;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.StockinPositionResponse;
import com.telvodor.pda2.library.view.ITransferAddGoodsView;

class TransferAddGoodsStockinPositionCallback extends BasePresenter2<ITransferAddGoodsView>.PresenterCallback<StockinPositionResponse> {
    private final TransferAddGoodsPresenter presenter;
    private final Goods goods;

    TransferAddGoodsStockinPositionCallback(TransferAddGoodsPresenter presenter, Goods goods) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
    }

    @Override
    public void handleSuccess(StockinPositionResponse response) {
        presenter.mView.showLoadingView(false);
        goods.to_position_no = response.data.position_no;
        goods.to_position_id = response.data.position_id;
        presenter.mShowList.add(goods);
        presenter.mView.refreshListView();
        if (presenter.stockoutTransferAutoCheck && goods.SnOrDoubleEnabled()) {
            presenter.snGoods = goods;
            // A serial already on the goods skips the prompt.
            if (StringUtils.isNotEmpty(goods.sn)) {
                presenter.stockoutTransferSnCheck(goods,goods);
            } else {
                presenter.mView.popConfirmDialog(13, presenter.getString(R.string.stock_inventory_f_sure_add_sn));
            }
        }
    }
}
