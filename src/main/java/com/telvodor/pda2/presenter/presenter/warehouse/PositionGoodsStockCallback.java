/*
 * Turns a position goods stock reply into a bundle and opens the result fragment through the view.
 * Popular entries are tagged and placed ahead of ordinary goods entries, and the presenter's
 * checkbox flags, type, batch-expiry flag and the position id looked up from its position list
 * travel with them. Failures hide the loading view and report the server message with the error
 * sound.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.PositionGoodsStockResponse;
import com.telvodor.pda2.library.view.IPositionCheckView;

import java.util.ArrayList;

import java8.util.stream.StreamSupport;

class PositionGoodsStockCallback extends BasePresenter2<IPositionCheckView>.PresenterCallback<PositionGoodsStockResponse> {
    private final PositionCheckPresenter presenter;
    private final String positionNo;

    PositionGoodsStockCallback(PositionCheckPresenter positionCheckPresenter, String positionNo) {
        positionCheckPresenter.super();
        this.presenter = positionCheckPresenter;
        this.positionNo = positionNo;
    }

    // Marks a popular stock entry as pre-packed and assigns it to the searched position.
    static DetailStock markPopularStock(String position_no, DetailStock stock) {
        stock.prePackType = true;
        stock.position_no = position_no;
        return stock;
    }

    @Override
    public void handleSuccess(PositionGoodsStockResponse rsp) {
        presenter.mView.showLoadingView(false);
        // Clears input field 0 once a result has arrived.
        presenter.mView.setText(0, "");
        Bundle bundle = new Bundle();
        ArrayList<DetailStock> mStockList = new ArrayList<>();
        // Popular entries come first, so the list reads popular then goods_info; markPopularStock
        // changes each of those entries in place rather than copying it.
        if (rsp.data.popular_info != null && !rsp.data.popular_info.isEmpty()) {
            mStockList.addAll(StreamSupport.stream(rsp.data.popular_info).map(stock -> markPopularStock(positionNo, stock)).toList());
        }
        mStockList.addAll(rsp.data.goods_info);
        bundle.putParcelableArrayList("stock", mStockList);
        bundle.putString("position", positionNo);
        // Resolved against the list from the preceding position lookup, falling back to "0" when
        // the position is not in it.
        bundle.putString("position_id", presenter.getPositionId(positionNo));
        bundle.putInt("type1", presenter.type1);
        bundle.putInt("type2", presenter.type2);
        bundle.putInt("type3", presenter.type3);
        bundle.putString("type", presenter.type);
        bundle.putBoolean("showBatchExpire", presenter.mShowBatchExpire);
        presenter.mView.goFragmentSafe(-1, bundle);
    }

    @Override
    public void onError(int errorCode, String error) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(error, true);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }
}
