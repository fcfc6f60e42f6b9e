/*
 * Loads a position's stock from the server into the presenter's working list, replacing what was
 * there. Pre-packaged entries go first, marked as such and tied to the scanned position number,
 * followed by the ordinary goods rows. It then resolves the Position object, shows the position
 * and recomputes the summary.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.PositionGoodsStockResponse;
import com.telvodor.pda2.library.view.IPositionCheckGoodsView;

import java.util.List;

import java8.util.stream.StreamSupport;

class GoodsStockCallback extends BasePresenter2<IPositionCheckGoodsView>.PresenterCallback<PositionGoodsStockResponse> {
    final PositionCheckGoodsPresenter presenter;
    final String positionNo;

    GoodsStockCallback(PositionCheckGoodsPresenter positionCheckGoodsPresenter, String positionNo) {
        positionCheckGoodsPresenter.super();
        this.presenter = positionCheckGoodsPresenter;
        this.positionNo = positionNo;
    }

    @Override
    public void handleSuccess(PositionGoodsStockResponse positionGoodsStockResponse) {
        presenter.mView.showLoadingView(false);
        // Cleared before adding so rows from the previous position never mix in.
        presenter.mStockList.clear();
        if (positionGoodsStockResponse.data.popular_info != null && !positionGoodsStockResponse.data.popular_info.isEmpty()) {
            // 预包装货品标记为预包装并归属当前库位
            List<DetailStock> come_info = StreamSupport.stream(positionGoodsStockResponse.data.popular_info).map(stock -> {
                stock.prePackType = true;
                stock.position_no = positionNo;
                return stock;
            }).toList();
            presenter.mStockList.addAll(come_info);
        }
        presenter.mStockList.addAll(positionGoodsStockResponse.data.goods_info);
        // getPositionWithNo reads mPositionList, which PositionSearchCallback filled before this
        // request; it falls back to the first entry when no number matches.
        presenter.mPosition = presenter.getPositionWithNo(positionNo);
        presenter.mView.showPosition(positionNo);
        // -1 is passed instead of a row index because the whole list changed.
        presenter.mView.refreshGoodsList(-1);
        presenter.calculateSummaryData();
    }
}
