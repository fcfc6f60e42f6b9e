/*
 * Handles a goods lookup by serial number for GoodsAddSNPresenter. When the lookup finds no goods
 * or fails, the serial is added to the current goods if checkErpSetting(null) allows it. When the
 * first result has a different spec_no, that goods becomes mResultGoods and the screen closes.
 * When it matches, the serial is added if checkErpSetting(goods) allows it.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.view.IGoodsAddSNView;

import app.util.collect.ListUtils;

class GoodsAddSNGoodsSearchCallback extends BasePresenter2<IGoodsAddSNView>.PresenterCallback<GoodsResponse> {
    final GoodsAddSNPresenter presenter;
    final String sn;

    GoodsAddSNGoodsSearchCallback(GoodsAddSNPresenter goodsAddSNPresenter, String sn) {
        goodsAddSNPresenter.super();
        this.presenter = goodsAddSNPresenter;
        this.sn = sn;
    }

    @Override
    public void handleSuccess(GoodsResponse goodsResponse) {
        this.presenter.mView.showLoadingView(false);
        if (ListUtils.isEmpty(goodsResponse.data)) {
            if (this.presenter.checkErpSetting(null)) {
                this.presenter.goodsAddSNCode(this.sn);
                return;
            }
            return;
        }
        // Only the first returned goods is compared, and its spec_no must be non-null for equals.
        Goods goods = goodsResponse.data.get(0);
        if (!goods.spec_no.equals(this.presenter.goods.spec_no)) {
            this.presenter.mResultGoods = goods;
            this.presenter.mView.endSelf();
        } else if (this.presenter.checkErpSetting(goods)) {
            this.presenter.goodsAddSNCode(this.sn);
        }
    }

    @Override
    public void onError(int code, String msg) {
        this.presenter.mView.showLoadingView(false);
        if (this.presenter.checkErpSetting(null)) {
            this.presenter.goodsAddSNCode(this.sn);
        }
    }
}
