/*
 * Finishes the draft save that submitBeforeSn starts. It stores the returned stock-in number and
 * id on the presenter and marks every row checked, the flag addSn and the dialog handlers read as
 * "bill saved". It then either resumes the parked serial insert or opens the serial fragment after
 * 500 ms.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Handler;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PurchaseStockinResponse;
import com.telvodor.pda2.library.view.IArrivedGoodsPurchaseAllGoodsView;

class SubmitBeforeSnCallback extends BasePresenter2<IArrivedGoodsPurchaseAllGoodsView>.PresenterCallback<PurchaseStockinResponse>{
    final ArrivedGoodsPurchaseAllGoodsPresenter owner;
    final boolean resumeAddSn;
    SubmitBeforeSnCallback(ArrivedGoodsPurchaseAllGoodsPresenter presenter, boolean resume) {
        presenter.super();
        owner = presenter;
        resumeAddSn = resume;
    }

    private void goAddSnFragmentForCurrent() {
        owner.goGoodsAddSNFragment(4, owner.mCurrentGoods);
    }

    @Override
    public void handleSuccess(PurchaseStockinResponse retObj) {
        owner.mView.showLoadingView(false);
        owner.stockinNo = retObj.data.stockin_no;
        owner.stockinId = retObj.data.stockin_id;
        // The whole list was sent in the save, so every row is flagged, not only the current one.
        for (Goods goods : owner.mGoodsList) {
            goods.checked = true;
        }
        if (resumeAddSn) {
            // mCurrentGoods.checked is now true, so this call inserts the serial instead of saving
            // again.
            owner.addSn(owner.mAddSnGoods, owner.mAddSnSn);
        } else {
            owner.mView.toast(owner.getString(R.string.goods_f_scan_sn_code_to_add_goods));
            // The delayed Runnable reads mCurrentGoods when it fires, 500 ms after the toast.
            new Handler().postDelayed(this::goAddSnFragmentForCurrent, 500);
        }
    }
}
