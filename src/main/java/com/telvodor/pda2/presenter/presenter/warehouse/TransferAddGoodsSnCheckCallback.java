/*
 * Records a server-checked serial number on a transfer list row. On success the SN is appended to
 * the row's sn_list, and also to snInfoList with its sn_id when data came back. With auto check on
 * for SN or double goods, the row's check count rises by one, and a count above stock is capped to
 * stock with a toast. Failure only hides loading and shows the error.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SnCheckResponse;
import com.telvodor.pda2.library.bean.SnInfo;
import com.telvodor.pda2.library.view.ITransferAddGoodsView;

import java.util.ArrayList;

class TransferAddGoodsSnCheckCallback extends BasePresenter2<ITransferAddGoodsView>.PresenterCallback<SnCheckResponse> {
    private final TransferAddGoodsPresenter presenter;
    /**
     * Row in the list that receives the SN and the count.
     */
    private final Goods listGoods;
    /**
     * Scanned goods; only its sn is read here.
     */
    private final Goods scanGoods;

    TransferAddGoodsSnCheckCallback(TransferAddGoodsPresenter presenter, Goods listGoods, Goods scanGoods) {
        presenter.super();
        this.presenter = presenter;
        this.listGoods = listGoods;
        this.scanGoods = scanGoods;
    }

    @Override
    public void handleSuccess(SnCheckResponse response) {
        // The lists are created lazily so rows that were never SN-checked can keep them null.
        if (listGoods.snInfoList == null) {
            listGoods.snInfoList = new ArrayList<>();
        }
        if (listGoods.sn_list == null) {
            listGoods.sn_list = new ArrayList<>();
        }
        SnCheckResponse.SnCheckBean data = response.getData();
        // An sn_id is recorded only when the server returns data, but the SN always joins sn_list
        // so a repeat scan is caught.
        if (data != null) {
            int sn_id = data.getSn_id();
            SnInfo snInfo = new SnInfo();
            snInfo.setSn(scanGoods.sn);
            snInfo.setSn_id(sn_id);
            listGoods.snInfoList.add(snInfo);
        }
        listGoods.sn_list.add(scanGoods.sn);

        //出库转移单检查
        if (presenter.stockoutTransferAutoCheck && listGoods.SnOrDoubleEnabled()) {
            // addCheckNum takes its step as a string; each successful check adds one.
            listGoods.addCheckNum("1");
        }
        if (Goods.compare(listGoods.stock_num, listGoods.check_num) == -1) {
            listGoods.check_num = listGoods.stock_num;
            presenter.mView.toast(presenter.getString(R.string.transfer_billing_f_goods_stock_num_short));
        }
        presenter.mView.refreshListView();
        presenter.mView.showLoadingView(false);
    }

    @Override
    public void onError(int code, String error) {
        // On failure the SN joins neither list, so the same SN can be scanned again.
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(error);
    }
}
