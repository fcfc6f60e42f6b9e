/*
 * Handles the reply to queryBatchExamineGoods. It copies the detail list, batch id and order count
 * into the presenter, and replaces the stock-out ids only when the reply has some. With no cart
 * number it opens fragment 1 directly with the keys the detail presenter reads. With a cart number
 * it stores it and asks whether to release the cart, leaving navigation to FreeCartCallback after
 * confirmation.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BatchExamineGoodsResponse;
import com.telvodor.pda2.library.view.IBatchExamineGoodsView;
import com.telvodor.pda2.library.Constants;

import app.util.collect.ListUtils;
import app.util.text.StringUtils;

class StartExamineCallback extends BasePresenter2<IBatchExamineGoodsView>.PresenterCallback<BatchExamineGoodsResponse> {
    final BatchExamineGoodsPresenter startPresenter;

    StartExamineCallback(BatchExamineGoodsPresenter presenter) {
        presenter.super();
        startPresenter = presenter;
    }

    @Override
    public void handleSuccess(BatchExamineGoodsResponse result) {
        startPresenter.mView.showLoadingView(false);
        startPresenter.mExamineGoods = result.data.details;
        startPresenter.batchId = result.data.batch_id;
        startPresenter.orderNum = result.data.order_num;

        // A missing or empty list keeps the presenter's current ids. Those are empty from the
        // constructor, so the detail screen would then report success counts out of 0.
        if (ListUtils.isNotEmpty(result.data.stockout_ids)) {
            startPresenter.mStockOutIds = result.data.stockout_ids;
        }

        if (StringUtils.isEmpty(result.data.cart_no)) {
            Bundle arg = new Bundle();
            arg.putString("goods", JSON.toJSONString(startPresenter.mExamineGoods));
            arg.putString("order_num", startPresenter.orderNum);
            arg.putString("batch_id", startPresenter.batchId);
            arg.putStringArrayList("stockout_ids", startPresenter.mStockOutIds);
            startPresenter.mView.goFragmentSafe(1, arg);
        } else {
            // Stored so that freeCart, run after confirm dialog 1, releases this cart.
            startPresenter.mCartNo = result.data.cart_no;
            startPresenter.mView.popConfirmDialog(1,
                    String.format(startPresenter.getString(R.string.stockout_examine_f_release_car_or_not), result.data.cart_no));
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        startPresenter.mView.showLoadingView(false);
        startPresenter.mView.playSound(Constants.SOUND_ERROR);
        startPresenter.mView.toast(message);
    }
}
