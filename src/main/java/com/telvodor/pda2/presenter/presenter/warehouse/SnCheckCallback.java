/*
 * Completes a server serial-number check for one transfer line. On success it records the scanned
 * serial on the list goods, counts it when auto-check applies and caps the count at available
 * stock. On error it only reports the message.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SnCheckResponse;
import com.telvodor.pda2.library.bean.SnInfo;
import com.telvodor.pda2.library.view.IBaseTransferView;

import java.util.ArrayList;

class SnCheckCallback extends BasePresenter2<IBaseTransferView>.PresenterCallback<SnCheckResponse> {
    final SpecTransferPresenter presenter;
    final Goods listGoods;
    final Goods scannedGoods;

    SnCheckCallback(SpecTransferPresenter presenter, Goods listGoods, Goods scannedGoods) {
        presenter.super();
        this.presenter = presenter;
        this.listGoods = listGoods;
        this.scannedGoods = scannedGoods;
    }

    @Override
    public void handleSuccess(SnCheckResponse response) {
        // Both lists are null on goods that have no accepted serial yet, so they are created
        // before the first add.
        if ((listGoods.snInfoList == null)) {
            listGoods.snInfoList = new ArrayList<>();
        }

        if ((listGoods.sn_list == null)) {
            listGoods.sn_list = new ArrayList<>();
        }
        SnCheckResponse.SnCheckBean bean = response.getData();
        if (bean != null) {
            int snId = bean.getSn_id();
            SnInfo snInfo = new SnInfo();
            snInfo.setSn(scannedGoods.sn);
            snInfo.setSn_id(snId);
            listGoods.snInfoList.add(snInfo);
        }
        // The serial goes into sn_list even when no data came back, and stockoutTransferSnCheck
        // tests that list for duplicates.
        listGoods.sn_list.add(scannedGoods.sn);
        if (presenter.stockoutTransferAutoCheck && listGoods.SnOrDoubleEnabled()) {
            listGoods.addCheckNum("1");
        }
        // Example: with stock_num 2 and check_num now 3, compare gives -1, so check_num is reset
        // to 2 and a shortage toast is shown.
        if (Goods.compare(listGoods.stock_num, listGoods.check_num) == -1) {
            listGoods.check_num = listGoods.stock_num;
            presenter.mView.toast(presenter.getString(R.string.transfer_billing_f_goods_stock_num_short));
        }
        presenter.mView.refreshListView();
        presenter.mView.showLoadingView(false);
    }

    @Override
    public void onError(int code, String message) {
        // Nothing is recorded on failure, so the same serial can be scanned again.
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(message);
    }
}
