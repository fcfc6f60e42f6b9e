/*
 * Handles the reply to the position stock query that StockQueryPresenter2.checkPosition sends. On
 * success it hides the loading view, clears text slot 0, joins the popular and plain goods entries
 * into one list, and passes that list to the view's fragment navigation in a Bundle. The Bundle
 * also carries the queried position, its id and the type. On error it hides the loading view,
 * toasts the message and plays the error sound.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.PositionGoodsStockResponse;
import com.telvodor.pda2.library.view.IStockQueryView;

import java.util.ArrayList;

import java8.util.stream.StreamSupport;

class PositionStockCallback extends BasePresenter2<IStockQueryView>.PresenterCallback<PositionGoodsStockResponse> {
    final StockQueryPresenter2 presenter;
    final String position;
    final String positionId;
    final String type;

    PositionStockCallback(StockQueryPresenter2 presenter, String position, String positionId, String type) {
        // Binds this inner PresenterCallback to the given presenter instance, so the base callback
        // belongs to that presenter.
        presenter.super();
        this.presenter = presenter;
        this.position = position;
        this.positionId = positionId;
        this.type = type;
    }

    @Override
    public void handleSuccess(PositionGoodsStockResponse response) {
        presenter.mView.showLoadingView(false);
        presenter.mView.setText(0, "");
        Bundle data = new Bundle();
        ArrayList<DetailStock> stocks = new ArrayList<>();
        ArrayList<DetailStock> popular_info = response.data.popular_info;
        if (popular_info != null && !popular_info.isEmpty()) {
            // popular entries are flagged and moved to the queried position
            stocks.addAll(StreamSupport.stream(response.data.popular_info).map(stock -> {
                stock.prePackType = true;
                stock.position_no = position;
                return stock;
            }).toList());
        }
        // A null goods_info, a position without goods, adds nothing.
        if (response.data.goods_info != null) {
            stocks.addAll(response.data.goods_info);
        }
        data.putParcelableArrayList("stock", stocks);
        data.putString("position", position);
        data.putString("position_id", positionId);
        // type1 is always 0 here and type2 and type3 are always 1; only the list, the position
        // fields and the type change from call to call.
        data.putInt("type1", 0);
        data.putInt("type2", 1);
        data.putInt("type3", 1);
        data.putString("type", type);
        presenter.mView.goFragmentSafe(-1, data);
    }

    @Override
    public void onError(int errorCode, String message) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(message, true);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }
}
