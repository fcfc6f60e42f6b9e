/*
 * Handles a successful draft save of the stock-in. It stores the server's stock-in number and id
 * on the presenter and marks every row as checked, which opens the gate in addSn. It then either
 * resumes the serial insert parked in mAddSnGoods and mAddSnSn, or shows a toast and opens the
 * serial screen after 500 ms.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Handler;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PurchaseStockinResponse;
import com.telvodor.pda2.library.view.IArrivedGoodsPurchasePartGoodsView;

class SubmitCallback extends BasePresenter2<IArrivedGoodsPurchasePartGoodsView>.PresenterCallback<PurchaseStockinResponse> {
    /**
     * @param data 回调需要的数据
     */
    @Override
    public void handleSuccess(PurchaseStockinResponse data) {
        outer.mView.showLoadingView(false);
        // Later submits and serial inserts send these values, so they must be stored before addSn
        // runs.
        outer.stockinNo = data.data.stockin_no;
        outer.stockinId = data.data.stockin_id;

        for (Goods g : outer.mGoodsList) {
            // 设置 已经提交
            g.checked = true;
        }
        // addSnFirst is true only when addSn triggered the save; menu id 56 passes false.
        if (addSnFirst) {
            outer.addSn(outer.mAddSnGoods, outer.mAddSnSn);
        } else {
            outer.mView.toast(outer.getString(R.string.goods_f_scan_sn_code_to_add_goods));

            // The Handler runs on the calling thread's looper, and opens the serial screen for the
            // presenter's current goods.
            new Handler().postDelayed( () ->openAddSnFragment(),500L);
        }
    }

    final ArrivedGoodsPurchasePartGoodsPresenter outer;
    final boolean addSnFirst;

    SubmitCallback(ArrivedGoodsPurchasePartGoodsPresenter outer, boolean addSnFirst) {
        outer.super();
        this.outer = outer;
        this.addSnFirst = addSnFirst;
    }

    private void openAddSnFragment() {
        outer.goGoodsAddSNFragment(4, outer.mCurrentGoods);
    }
}
