/*
 * Handles the flag-list reply in the return stock-in flow and closes the waiting dialog first. On
 * an empty reply it shows one of two messages, chosen by whether any refunds were found. Otherwise
 * it appends the flags to the list the presenter already shows and opens dialog 19 or 18.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.FlagResponse;

import app.util.collect.ListUtils;

import java.util.List;

class FlagListCallback extends BasePresenter.Result<FlagResponse> {
    final ReturnGoodsStockinPresenter outer;
    /**
     * Refund orders from the earlier search; may be empty, which selects both the message and the
     * dialog below.
     */
    final List refunds;
    /**
     * Same list that ReturnGoodsStockinPresenter.setFlags seeded with an id "0" entry, so that
     * entry stays first after addAll.
     */
    final List flags;

    FlagListCallback(ReturnGoodsStockinPresenter presenter, List refunds, List flags) {
        presenter.super();
        outer = presenter;
        this.refunds = refunds;
        this.flags = flags;
    }

    @Override
    public void success(FlagResponse response) {
        outer.mView.hideWaitingDialog();
        if (ListUtils.isEmpty(response.data)) {
            if (ListUtils.isEmpty(refunds)) {
                outer.mView.toast(outer.getString(R.string.return_goods_stockin_f_pre_falg));
            } else {
                outer.mView.toast(outer.getString(R.string.return_goods_stockin_f_falg));
            }
        } else {
            flags.addAll(response.data);
            outer.mView.refreshList(flags);
            if (ListUtils.isNotEmpty(refunds)) {
                outer.mView.popDialog(19, refunds);
            } else {
                outer.mView.popDialog(18, "");
            }
        }
    }
}
