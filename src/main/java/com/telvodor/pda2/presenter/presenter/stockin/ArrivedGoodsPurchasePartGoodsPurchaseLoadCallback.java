/*
 * Loads a purchase order into ArrivedGoodsPurchasePartGoodsPresenter. It copies the order header
 * fields and the detail list onto the presenter, then prepares each line's prices and positions.
 * Finally it hides the loading view and gives the view the presenter's mGoodsList and mShowWhich.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PurchaseResponse;
import com.telvodor.pda2.library.view.IArrivedGoodsPurchasePartGoodsView;

import app.util.DecimalMath;
import app.util.collect.ListUtils;

class ArrivedGoodsPurchasePartGoodsPurchaseLoadCallback extends BasePresenter2<IArrivedGoodsPurchasePartGoodsView>.PresenterCallback<PurchaseResponse> {
    final ArrivedGoodsPurchasePartGoodsPresenter presenter;

    ArrivedGoodsPurchasePartGoodsPurchaseLoadCallback(ArrivedGoodsPurchasePartGoodsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(PurchaseResponse data) {
        presenter.mPurchaseGoods = data.data.detail;
        presenter.remark = data.data.remark;
        presenter.warehouseNo = data.data.warehouse_no;
        presenter.warehouseId = data.data.warehouse_id;
        presenter.purchaseNo = data.data.purchase_no;
        presenter.providerId = data.data.provider_id;
        presenter.purchaseId = data.data.purchase_id;
        presenter.modified = data.data.modified;


        if (ListUtils.isNotEmpty(presenter.mPurchaseGoods)) {
            for (Goods g : presenter.mPurchaseGoods) {
                // src_price keeps the list price. stockin_price is derived from src_price and
                // discount through DecimalMath.multiplyScaled, with 4 passed as the scale.
                g.src_price = g.price;
                // 获得采购单时默认赋值采购单的默认货位
                g.stockin_price = DecimalMath.multiplyScaled(g.src_price, g.discount, 4);
                // Swaps position and default position, so the line starts on the order's default
                // position and the position it came with is kept as the default. Running the swap
                // twice would restore the original values.
                String position_no = g.position_no;
                String position_id = g.position_id;
                g.position_no = g.default_position;
                g.position_id = g.default_position_id;
                g.default_position = position_no;
                g.default_position_id = position_id;
            }
        }
        presenter.mView.showLoadingView(false);
        presenter.mView.showGoodsList(presenter.mGoodsList, presenter.mShowWhich);
    }
}
