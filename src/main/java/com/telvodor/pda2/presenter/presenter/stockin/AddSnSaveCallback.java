/*
 * Finishes a serial-number insert once the repository accepts it: it hides the loading view,
 * appends the scanned serial to the row's sn_list, raises the row's check count by one and redraws
 * only that row.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IArrivedGoodsPurchaseAllGoodsView;

import java.util.ArrayList;

class AddSnSaveCallback extends BasePresenter2<IArrivedGoodsPurchaseAllGoodsView>.PresenterCallback<Response>{
    final ArrivedGoodsPurchaseAllGoodsPresenter owner;
    final Goods addSnGoods;
    final Goods addSnSn;
    AddSnSaveCallback(ArrivedGoodsPurchaseAllGoodsPresenter presenter, Goods goods, Goods snGoods) {
        presenter.super();
        owner = presenter;
        addSnGoods = goods;
        addSnSn = snGoods;
    }

    @Override
    public void handleSuccess(Response retObj) {
        owner.mView.showLoadingView(false);
        // sn_list can still be null on a row that has no serials yet, so it is created on first
        // use.
        if (addSnGoods.sn_list == null) {
            addSnGoods.sn_list = new ArrayList<>();
        }
        addSnGoods.sn_list.add(addSnSn.sn);
        // Each accepted serial counts as exactly one unit, keeping check_num equal to the serials
        // added this way.
        addSnGoods.addCheckNum("1");
        owner.mView.refreshGoodsList(owner.mGoodsList.indexOf(addSnGoods));
    }
}
