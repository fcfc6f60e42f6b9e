/*
 * Handles the reply to the by-position goods query. An empty result gives an error toast and sound
 * and keeps the current rows; otherwise the presenter's displayed rows are replaced, and the list
 * and summary are refreshed.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.PositionGoodsStockResponse;
import com.telvodor.pda2.library.view.IPositionInventoryView;

import app.util.collect.ListUtils;

class PositionGoodsCallback extends BasePresenter2<IPositionInventoryView>.PresenterCallback<PositionGoodsStockResponse> {
    final PositionInventoryPresenter mPresenter;

    PositionGoodsCallback(PositionInventoryPresenter presenter) {
        // The base callback is an inner class, so this qualified call binds the presenter as its
        // enclosing instance.
        presenter.super();
        this.mPresenter = presenter;
    }

    @Override
    public void handleSuccess(PositionGoodsStockResponse response) {
        this.mPresenter.mView.showLoadingView(false);
        if (ListUtils.isEmpty(response.data.goods_info)) {
            this.mPresenter.mView.toast(this.mPresenter.getString(R.string
                    .position_f_no_goods), true);
            this.mPresenter.mView.playSound(Constants.SOUND_ERROR);
            return;
        }
        this.mPresenter.mShowList.clear();
        this.mPresenter.mShowList.addAll(response.data.goods_info);
        this.mPresenter.mView.refreshGoodsList(0);
        this.mPresenter.calculateSummaryData();
    }
}
