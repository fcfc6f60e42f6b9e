/*
 * Records an SN after the server insert succeeds. It hides the loading view, appends the SN to
 * sn_list, raises one counter and redraws the view.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IGoodsAddSNView;

class SubmitSnCallback extends BasePresenter2<IGoodsAddSNView>.PresenterCallback<Response> {
    final GoodsAddSNPresenter presenter;
    final String sn;

    SubmitSnCallback(GoodsAddSNPresenter goodsAddSNPresenter, String sn) {
        goodsAddSNPresenter.super();
        this.presenter = goodsAddSNPresenter;
        this.sn = sn;
    }

    @Override
    public void handleSuccess(Response response) {
        this.presenter.mView.showLoadingView(false);
        this.presenter.goods.sn_list.add(this.sn);
        // Types 4 and 53 always raise check_num. Other types count only when SnOrDoubleEnabled
        // holds, with type 74 raising check_num and the rest num. These are the counters
        // DeleteSnCallback lowers for those types.
        if (this.presenter.stockInType == 4 || this.presenter.stockInType == 53) {
            this.presenter.goods.addCheckNum("1");
        } else if (this.presenter.goods.SnOrDoubleEnabled()) {
            if (this.presenter.stockInType == 74) {
                this.presenter.goods.addCheckNum("1");
            } else {
                this.presenter.goods.addNum("1");
            }
        }
        this.presenter.mView.resetView(this.presenter.goods, this.presenter.mShowWhich, this.presenter.stockInType);
    }
}
