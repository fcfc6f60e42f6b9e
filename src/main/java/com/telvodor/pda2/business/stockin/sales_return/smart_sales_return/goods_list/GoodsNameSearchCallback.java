/*
 * Handles the server reply to a goods-name search: it hides the loading view, passes a single hit
 * to the presenter's afterSearchedOneGoods, and asks the view for a selection dialog when several
 * goods match.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SmartRefundResponse;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.goods_list.ISmartRefundGoodsListView;

import app.util.collect.ListUtils;

class GoodsNameSearchCallback extends BasePresenter2<ISmartRefundGoodsListView>.PresenterCallback<SmartRefundResponse> {
    final SmartRefundGoodsListPresenter presenter;

    GoodsNameSearchCallback(SmartRefundGoodsListPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(SmartRefundResponse smartRefundResponse) {
        presenter.mView.showLoadingView(false);
        // An empty goods_list leaves the screen as it was, with no message; unlike the barcode
        // reply, no barcode is cached here.
        if (ListUtils.isNotEmpty(smartRefundResponse.data.goods_list)) {
            if (smartRefundResponse.data.goods_list.size() == 1) {
                presenter.afterSearchedOneGoods(smartRefundResponse.data.goods_list.get(0));
            } else {
                presenter.mView.createGoodsSelectDialog(smartRefundResponse.data.goods_list);
            }
        }
    }
}
