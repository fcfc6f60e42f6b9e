/*
 * Receives refund-order search results for ReturnGoodsStockinPresenter and hands them to setFlags,
 * leaving the waiting dialog open for the flag query.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.ReturnGoodsResponse;

import app.util.collect.ListUtils;

class ReturnSubmitCallback extends BasePresenter.Result<ReturnGoodsResponse> {
    final ReturnGoodsStockinPresenter outer;

    ReturnSubmitCallback(ReturnGoodsStockinPresenter presenter) {
        presenter.super();
        outer = presenter;
    }

    @Override
    public void success(ReturnGoodsResponse response) {
        // Only mode 5 stops on an empty result; other modes go on with the empty list, which
        // setFlags and FlagListCallback handle.
        if (ListUtils.isEmpty(response.data) && outer.mType == 5) {
            outer.mView.hideWaitingDialog();
            outer.mView.toast(outer.getString(R.string.return_goods_stockin_f_no_return_order_found));
        } else {
            outer.setFlags(response.data);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The dialog is closed here because no further query follows an error.
        outer.mView.hideWaitingDialog();
        outer.mView.toast(msg);
    }
}
