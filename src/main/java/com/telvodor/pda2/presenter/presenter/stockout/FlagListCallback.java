/*
 * Handles the flag query started by ReturnGoodsStockOutPresenter.loadFlags. It hides the loading
 * view that loadFlags showed, puts a localized unmarked entry at the head of the returned flags,
 * and passes the list to the view's refreshFlag.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Flag;
import com.telvodor.pda2.library.bean.FlagResponse;
import com.telvodor.pda2.library.view.IReturnGoodsStockOutView;

import java.util.ArrayList;

class FlagListCallback extends BasePresenter2<IReturnGoodsStockOutView>.PresenterCallback<FlagResponse> {

    private final ReturnGoodsStockOutPresenter owner;

    FlagListCallback(ReturnGoodsStockOutPresenter returnGoodsStockOutPresenter) {
        // PresenterCallback is an inner class of BasePresenter2, so the presenter has to be named
        // as the enclosing instance here.
        returnGoodsStockOutPresenter.super();
        owner = returnGoodsStockOutPresenter;
    }

    @Override
    public void handleSuccess(FlagResponse response) {
        owner.mView.showLoadingView(false);
        if (response.data == null) {
            response.data = new ArrayList<>();
        }
        // Prepend an "unmarked" entry with flag id 0
        Flag flag = new Flag();
        flag.flag_name = owner.getString(R.string.p_unmarked);
        flag.flag_id = "0";

        response.data.add(0, flag);
        owner.mView.refreshFlag(response.data);
    }
}
