/*
 * Finishes the preliminary save a return line needs before serial numbers can be attached. It
 * keeps the returned stock-in record on the presenter and marks the current line saved. Then it
 * either replays the pending serial insert or opens the serial-entry screen for that line.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.OtherStockInResponse;

class SubmitBeforeSnCallback extends BasePresenter.Result<OtherStockInResponse> {
    final boolean isAddSn;
    final GoodsReturnListPresenter presenter;

    SubmitBeforeSnCallback(GoodsReturnListPresenter presenter, boolean isAddSn) {
        presenter.super();
        this.presenter = presenter;
        this.isAddSn = isAddSn;
    }

    @Override
    public void success(OtherStockInResponse response) {
        // Later submissions and serial inserts read stockin_id and stockin_no from this bean, so
        // they reuse this record instead of sending "0" and "".
        presenter.otherStockInBean = response.data;
        presenter.mCurrentGoods.checked = true;
        presenter.mView.hideWaitingDialog();
        // addSn now sees its line as saved when that line is mCurrentGoods, so it goes straight to
        // the insert.
        if (isAddSn) {
            presenter.addSn(presenter.mAddSnGoods, presenter.mAddSnSn);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("goods", presenter.mCurrentGoods);
            bundle.putString("StockinNo", presenter.otherStockInBean != null ? presenter.otherStockInBean.stockin_no : "");
            bundle.putString("StockinId", presenter.otherStockInBean != null ? presenter.otherStockInBean.stockin_id : "0");
            bundle.putInt("StockInType", 53);
            bundle.putParcelable("warehouse", presenter.mWarehouse);
            presenter.mView.goFragmentSafe(53, bundle);
        }
    }
}
