/*
 * Handles the server reply for a scanned goods item that has no row yet at the current position.
 * It builds a new counted row from the scanned Goods plus the server's position and stock data,
 * appends it to the presenter's list, and refreshes the view and the summary counters.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsInfoResponse;
import com.telvodor.pda2.library.view.IPositionCheckGoodsView;

class AddGoodsCallback extends BasePresenter2<IPositionCheckGoodsView>.PresenterCallback<GoodsInfoResponse> {
    final PositionCheckGoodsPresenter presenter;
    final Goods goods;

    AddGoodsCallback(PositionCheckGoodsPresenter positionCheckGoodsPresenter, Goods goods) {
        positionCheckGoodsPresenter.super();
        this.presenter = positionCheckGoodsPresenter;
        this.goods = goods;
    }

    @Override
    public void handleSuccess(GoodsInfoResponse goodsInfoResponse) {
        presenter.mView.showLoadingView(false);
        // Goods is serialized to JSON and parsed back as DetailStock, so fields with matching
        // names carry over into the new row.
        DetailStock detailStock = presenter.toObject(BasePresenter2.toJson(goods), DetailStock.class);
        detailStock.to_position_id = goodsInfoResponse.data.to_position_id;
        detailStock.stock_num = goodsInfoResponse.data.stock_num;
        detailStock.flag_type = goodsInfoResponse.data.flag_type;
        detailStock.position_no = presenter.mPosition.position_no;
        // flag "1" marks a row added during counting; alterGoodsNum and alertOddGoods drop such
        // rows when their count is set to 0.
        detailStock.flag = "1";
        detailStock.addPdNum("1");
        presenter.mStockList.add(detailStock);
        // A new row always adds 1 to the scan total, whatever goods.target_num holds.
        presenter.scanNum = "1";
        presenter.mView.refreshGoodsList(presenter.mStockList.indexOf(detailStock));
        presenter.calculateSummaryData();
    }
}
