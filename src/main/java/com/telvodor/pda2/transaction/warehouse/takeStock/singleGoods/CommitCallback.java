/*
 * Finishes a submit or save of the whole count sheet: once the server accepts it, the loading view
 * is hidden, a matching message is shown and the screen is closed.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.SingleGoodsTakeStockView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CommitCallback extends BasePresenter2<SingleGoodsTakeStockView>.PresenterCallback<DataResponse<String>> {
    final List list;
    final SingleGoodsTakeStockPresenter presenter;
    final String commitValue;

    CommitCallback(List list, SingleGoodsTakeStockPresenter presenter, String commitValue) {
        presenter.super();
        this.list = list;
        this.presenter = presenter;
        this.commitValue = commitValue;
    }

    @Override
    public void handleSuccess(DataResponse<String> dataResponse) {
        presenter.getMView().showLoadingView(false);
        // A commit value of "1" shows the submit message; any other value, null included, shows
        // the save message, so this must match the value passed to commitOrSave.
        presenter.getMView().toast(Intrinsics.areEqual(commitValue, "1") ? presenter.getString(R.string.p_submit_succeed) : presenter.getString(R.string.p_save_success));
        presenter.getMView().endSelf();
    }
}
