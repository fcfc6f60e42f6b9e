/*
 * Completes an SN add for stock-in type 77 once the server check succeeds. When the response
 * carries data, an SnInfo pairing the scanned SN with the returned sn_id is appended to
 * snInfoList. The SN is appended to sn_list in either case. check_num rises by one only when
 * SnOrDoubleEnabled holds; then the view is redrawn and loading hidden.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SnCheckResponse;
import com.telvodor.pda2.library.bean.SnInfo;
import com.telvodor.pda2.library.view.IGoodsAddSNView;

import java.util.ArrayList;

class SnCheckNumCallback extends BasePresenter2<IGoodsAddSNView>.PresenterCallback<SnCheckResponse> {
    final GoodsAddSNPresenter presenter;
    final String sn;

    SnCheckNumCallback(GoodsAddSNPresenter goodsAddSNPresenter, String sn) {
        goodsAddSNPresenter.super();
        this.presenter = goodsAddSNPresenter;
        this.sn = sn;
    }

    @Override
    public void handleSuccess(SnCheckResponse snCheckResponse) {
        if (this.presenter.goods.snInfoList == null) {
            this.presenter.goods.snInfoList = new ArrayList<>();
        }
        SnCheckResponse.SnCheckBean data = snCheckResponse.getData();
        if (data != null) {
            if (this.presenter.goods.snInfoList == null) {
                this.presenter.goods.snInfoList = new ArrayList<>();
            }
            int snId = data.getSn_id();
            SnInfo snInfo = new SnInfo();
            snInfo.setSn(this.sn);
            snInfo.setSn_id(snId);
            this.presenter.goods.snInfoList.add(snInfo);
        }
        // sn_list grows even without data, so it can hold more entries than snInfoList. onDeleteSN
        // checks for this.
        this.presenter.goods.sn_list.add(this.sn);
        if (this.presenter.goods.SnOrDoubleEnabled()) {
            this.presenter.goods.addCheckNum("1");
        }
        this.presenter.mView.resetView(this.presenter.goods, this.presenter.mShowWhich, this.presenter.stockInType);
        this.presenter.mView.showLoadingView(false);
    }

    @Override
    public void onError(int code, String msg) {
        this.presenter.mView.showLoadingView(false);
        this.presenter.mView.toast(msg);
    }
}
