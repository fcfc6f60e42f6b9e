/*
 * Handles the server reply to a barcode lookup on the smart sales-return goods list. It hides the
 * loading view, then either hands the single returned goods to the presenter or asks the view for
 * a selection dialog when several come back. An empty list only hides the loading view.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SmartRefundResponse;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.goods_list.ISmartRefundGoodsListView;

import app.util.collect.ListUtils;

class BarcodeSearchCallback extends BasePresenter2<ISmartRefundGoodsListView>.PresenterCallback<SmartRefundResponse> {
    private boolean cached;
    private String barcode;
    final SmartRefundGoodsListPresenter presenter;

    BarcodeSearchCallback(SmartRefundGoodsListPresenter presenter,
                          boolean isCacheBarCode, String barcode) {
        presenter.super();
        this.presenter = presenter;
        this.cached = isCacheBarCode;
        this.barcode = barcode;
    }

    @Override
    public void handleSuccess(SmartRefundResponse smartRefundResponse) {
        presenter.mView.showLoadingView(false);
        if (ListUtils.isNotEmpty(smartRefundResponse.data.goods_list)) {
            if (smartRefundResponse.data.goods_list.size() == 1) {
                //非sn货品缓存条码
                if (smartRefundResponse.data.goods_list.get(0).is_sn_enable == 0 && !cached) {
                    presenter.mCacheBarCodeList.add(barcode);
                }
                presenter.afterSearchedOneGoods(smartRefundResponse.data.goods_list.get(0));
            } else {
                presenter.mView.createGoodsSelectDialog(smartRefundResponse.data.goods_list);
            }
        }
    }
}
