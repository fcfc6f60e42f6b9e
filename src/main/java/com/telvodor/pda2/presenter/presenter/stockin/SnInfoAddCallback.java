/*
 * Completes an SN add for stock-in types 52 and 78 after the server check. When data is present,
 * the scanned SN and its returned sn_id are appended to snInfoList as an SnInfo. The SN always
 * goes into sn_list. When SnOrDoubleEnabled holds, one counter rises before the view is redrawn
 * and loading hidden.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SnCheckResponse;
import com.telvodor.pda2.library.bean.SnInfo;
import com.telvodor.pda2.library.view.IGoodsAddSNView;

import app.util.DecimalMath;

import java.util.ArrayList;

class SnInfoAddCallback extends BasePresenter2<IGoodsAddSNView>.PresenterCallback<SnCheckResponse> {
    final GoodsAddSNPresenter presenter;
    final String sn;

    SnInfoAddCallback(GoodsAddSNPresenter goodsAddSNPresenter, String sn) {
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
        this.presenter.goods.sn_list.add(this.sn);
        if (this.presenter.goods.SnOrDoubleEnabled()) {
            // Type 52 raises num; type 78 raises stockin_num. These are the same counters
            // onDeleteSN lowers for each type.
            if (this.presenter.stockInType == 52) {
                this.presenter.goods.addNum("1");
            } else {
                // stockin_num is summed as a decimal string, for example "2" becomes "3".
                this.presenter.goods.stockin_num = DecimalMath.add(this.presenter.goods.stockin_num, "1");
            }
        }
        this.presenter.mView.resetView(this.presenter.goods, this.presenter.mShowWhich, this.presenter.stockInType);
        this.presenter.mView.showLoadingView(false);
    }

    @Override
    public void onError(int code, String msg) {
        // A failed check leaves goods unchanged and only shows the server message.
        this.presenter.mView.showLoadingView(false);
        this.presenter.mView.toast(msg);
    }
}
