/*
 * Handles a successful serial-number insert for one stock-in line. It hides the loading view and
 * appends the scanned serial to that line's sn_list, creating the list on first use. It then adds
 * "1" to the line's check count through addCheckNum and redraws that row. The presenter's addSn
 * creates it, passing the presenter, the list line and the goods object that carries the serial.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IArrivedGoodsPurchasePartGoodsView;

import java.util.ArrayList;

class AddSnCallback extends BasePresenter2<IArrivedGoodsPurchasePartGoodsView>.PresenterCallback<Response> {
    /**
     * @param data 回调需要的数据
     */
    @Override
    public void handleSuccess(Response data) {

        outer.mView.showLoadingView(false);

        if (targetGoods.sn_list == null) {
            targetGoods.sn_list = new ArrayList<>();
        }
        targetGoods.sn_list.add(snGoods.sn);
        targetGoods.addCheckNum("1");

        // The row index is looked up at reply time rather than stored, so it follows the line even
        // if rows were added meanwhile.
        outer.mView.refreshGoodsList(outer.mGoodsList.indexOf(targetGoods));
    }

    final ArrivedGoodsPurchasePartGoodsPresenter outer;
    final Goods targetGoods;
    final Goods snGoods;

    /**
     * outer.super() ties this inner PresenterCallback to the given presenter, which the language
     * requires for an inner class of BasePresenter2.
     */
    AddSnCallback(ArrivedGoodsPurchasePartGoodsPresenter outer, Goods targetGoods, Goods snGoods) {
        outer.super();
        this.outer = outer;
        this.targetGoods = targetGoods;
        this.snGoods = snGoods;
    }
}
