/*
 * Handles a successful forced stockout from forceStockOut by resetting the presenter as a
 * successful inspection does: pick errors cleared, the trade counted, and the lines, package and
 * view reset.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IExamineGoodsView;

class ForceStockOutCallback extends BasePresenter2<IExamineGoodsView>.PresenterCallback<Response> {
    final ExamineGoodsPresenter2 presenter;

    ForceStockOutCallback(ExamineGoodsPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mView.showLoadingView(false);
        presenter.pickErrCount = 0;
        presenter.mExamTotalNum++;
        presenter.mGoodsList.clear();
        presenter.mCanFinishAtOnce = true;
        presenter.mView.toast3(presenter.getString(R.string.stockout_examine_f_force_stock_out_success), 0);
        presenter.calculateOrderNum();
        // mGoodsList is already empty here, so the next scan is read as an order number.
        presenter.mView.reset();
        presenter.mCurrentPackageInfo = null;
        presenter.setPackageInfo(null);
        presenter.mView.hintPackageInfo();
    }
}
