/*
 * Finishes adding a newly scanned goods line once the destination warehouse's stock-in position is
 * known. It stores the position, seeds the count and appends the goods to the presenter's list.
 * For serial-tracked goods under auto-check, it then starts the serial flow.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.StockinPositionResponse;
import com.telvodor.pda2.library.view.IBaseTransferView;

import app.util.text.StringUtils;

class StockinPositionCallback extends BasePresenter2<IBaseTransferView>.PresenterCallback<StockinPositionResponse> {
    final SpecTransferPresenter presenter;
    final Goods goods;

    StockinPositionCallback(SpecTransferPresenter presenter, Goods goods) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
    }

    @Override
    public void handleSuccess(StockinPositionResponse addPositionResponse) {
        presenter.mView.showLoadingView(false);
        goods.to_position_no = addPositionResponse.data.position_no;
        goods.to_position_id = addPositionResponse.data.position_id;
        // Serial-tracked goods under auto-check start at zero because each accepted serial adds
        // one in SnCheckCallback. Other goods start at one for the scan itself.
        if (presenter.stockoutTransferAutoCheck && goods.SnOrDoubleEnabled()) {
            goods.addCheckNum("0");
        } else {
            goods.addCheckNum("1");
        }

        presenter.mGoodsList.add(goods);
        presenter.mView.refreshListView();
        if (presenter.stockoutTransferAutoCheck && goods.SnOrDoubleEnabled()) {
            presenter.snGoods = goods;
            if (StringUtils.isNotEmpty(goods.sn)) {
                // The same object is passed as both scanned and list goods, so its own serial is
                // checked and recorded on the new line.
                presenter.stockoutTransferSnCheck(goods, goods);
            } else {
                presenter.mView.popConfirmDialog(13, presenter.getString(R.string.stock_inventory_f_sure_add_sn));
            }
        }
    }
}
