/*
 * Turns a loaded purchase bill into the presenter's working state. It replaces mGoodsList with the
 * response detail, copies the header fields used later for saving and submitting, and prepares
 * prices and positions on each row. Only then does it show the list and compute the totals.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PurchaseResponse;
import com.telvodor.pda2.library.view.IArrivedGoodsPurchaseAllGoodsView;

import app.util.DecimalMath;

import java8.util.stream.StreamSupport;

class PurchaseLoadCallback extends BasePresenter2<IArrivedGoodsPurchaseAllGoodsView>.PresenterCallback<PurchaseResponse>{
    final ArrivedGoodsPurchaseAllGoodsPresenter owner;

    PurchaseLoadCallback(ArrivedGoodsPurchaseAllGoodsPresenter presenter) {
        presenter.super();
        owner = presenter;
    }

    @Override
    public void handleSuccess(PurchaseResponse retObj) {
        // Any earlier list or counts on the presenter are replaced here.
        owner.mGoodsList = retObj.data.detail;
        owner.remark = retObj.data.remark;
        owner.warehouse_no = retObj.data.warehouse_no;
        owner.warehouse_id = retObj.data.warehouse_id;
        owner.purchase_no = retObj.data.purchase_no;
        owner.provider_id = retObj.data.provider_id;
        owner.purchase_id = retObj.data.purchase_id;
        owner.modified = retObj.data.modified;
        // Swap current and default positions, and add the current position to position_list if it is missing
        for (int i = 0; i < owner.mGoodsList.size(); i++) {
            Goods good = owner.mGoodsList.get(i);
            // src_price keeps the purchase price; stockin_price is price times discount through
            // multiplyScaled with scale 4.
            good.src_price = owner.mGoodsList.get(i).price;
            good.stockin_price = DecimalMath.multiplyScaled(owner.mGoodsList.get(i).price, owner.mGoodsList.get(i).discount, 4);
            String temp = good.position_no;
            String temp_id = good.position_id;
            good.position_no = good.default_position;
            good.position_id = good.default_position_id;
            good.default_position = temp;
            good.default_position_id = temp_id;
            // Check if the position exists.
            Goods pos = StreamSupport.stream(good.position_list).filter(position -> position.position_id.equals(good.position_id)).findFirst().orElse(null);
            if (pos == null) {
                // Patch it.
                Goods position = new Goods();
                position.position_no = good.position_no;
                position.position_id = good.position_id;
                position.stock_num = "0";
                good.position_list.add(position);
            }
        }
        // Totals are computed after the list is shown, from the newly prepared mGoodsList.
        owner.mView.showLoadingView(false);
        owner.mView.showGoodsList(owner.mGoodsList, owner.mShowWhich);
        owner.calculateSummaryInfo();
    }
}
