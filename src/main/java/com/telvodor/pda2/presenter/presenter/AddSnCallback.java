/*
 * Handles the server reply to registering one serial number on a return line: on success the
 * serial is appended to the line's list, its checked count grows by one and the line is redrawn;
 * otherwise the message is shown.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Response;

import java.util.ArrayList;

class AddSnCallback extends BasePresenter.Result<Response> {
     final Goods addSnGoods, addSnSn;
     final GoodsReturnListPresenter presenter;

    AddSnCallback(GoodsReturnListPresenter presenter, Goods selectGoods, Goods barcodeGoods) {
        // Result is an inner class of BasePresenter, so the presenter is supplied as its enclosing
        // instance.
        presenter.super();
        this.presenter=presenter;
        this.addSnGoods = selectGoods;
        this.addSnSn = barcodeGoods;
    }

    @Override
    public void success(Response response) {
    }

    @Override
    public void onSuccess(Response response) {
        presenter.mView.hideWaitingDialog();
        if (response.code != 0) {
            presenter.mView.toast(response.message);
        } else {
            if (addSnGoods.sn_list == null) {
                addSnGoods.sn_list = new ArrayList<>();
            }
            addSnGoods.sn_list.add(addSnSn.sn);
            // Serial-tracked lines add "0" when scanned in checkGoods, so this "1" is what a
            // serial scan adds to the count.
            addSnGoods.addCheckNum("1");
            presenter.mView.refreshList(addSnGoods);
        }
    }

    @Override
    public void onError(int err, String errMsg) {
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(errMsg);
    }
}
