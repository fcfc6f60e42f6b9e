/*
 * Handles a position goods-stock reply for PositionSelectPresenter. An empty goods_info list gives
 * an error toast and sound. Otherwise the list and the presenter's type1, type2, type3, mMode and
 * mSelectZero values are packed into a Bundle and passed to goFragmentSafe with -1. Errors hide
 * the loading view, toast the message and play the error sound.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.PositionGoodsStockResponse;
import com.telvodor.pda2.library.view.IPositionSelectView;

import app.util.collect.ListUtils;

class PositionSelectPositionGoodsStockCallback extends BasePresenter2<IPositionSelectView>.PresenterCallback<PositionGoodsStockResponse> {
    final PositionSelectPresenter owner;

    PositionSelectPositionGoodsStockCallback(PositionSelectPresenter owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(PositionGoodsStockResponse positionGoodsStockResponse) {
        owner.mView.showLoadingView(false);
        // data must be non-null here, because goods_info is read from it directly.
        if (ListUtils.isEmpty(positionGoodsStockResponse.data.goods_info)) {
            owner.mView.toast(owner.getString(R.string.position_f_no_goods), true);
            owner.mView.playSound(Constants.SOUND_ERROR);
            return;
        }
        // The key strings are the names under which these values travel to the next fragment, so
        // reading them back needs the same keys.
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("stock", positionGoodsStockResponse.data.goods_info);
        arguments.putInt("type1", owner.type1);
        arguments.putInt("type2", owner.type2);
        arguments.putInt("type3", owner.type3);
        arguments.putString("mode", owner.mMode);
        arguments.putInt("select_zero", owner.mSelectZero);
        owner.mView.goFragmentSafe(-1, arguments);
    }

    @Override
    public void onError(int errCode, String msg) {
        owner.mView.showLoadingView(false);
        owner.mView.toast(msg, true);
        owner.mView.playSound(Constants.SOUND_ERROR);
    }
}
