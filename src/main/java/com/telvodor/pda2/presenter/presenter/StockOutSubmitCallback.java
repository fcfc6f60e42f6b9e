/*
 * Handles the server reply to a stock-out submit. It records an operation code for the current
 * mode. A finishing submit shows the server message and closes the screen. A save sets mIsSave,
 * stores the stock-out id, copies each row's stockout_detail_id from the reply and resumes
 * counting the stored scan.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.TransferStockOutResponse;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutGoodsView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import java8.util.stream.StreamSupport;

class StockOutSubmitCallback extends BasePresenter2<IBaseTransferInAndOutGoodsView>.PresenterCallback<TransferStockOutResponse> {
    final BaseTransferInAndOutGoodsPresenter presenter;
    final Boolean finishScan;
    final Goods goods;
    final Goods scanGoods;

    StockOutSubmitCallback(BaseTransferInAndOutGoodsPresenter presenter, Boolean finishScan, Goods goods, Goods scanGoods) {
        presenter.super();
        this.presenter = presenter;
        this.finishScan = finishScan;
        this.goods = goods;
        this.scanGoods = scanGoods;
    }

    @Override
    public void handleSuccess(TransferStockOutResponse transferStockOutResponse) {
        // A mode other than "0", "1" or "2" records nothing.
        switch (presenter.mMode) {
            case "0":
                DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("259");
                break;
            case "1":
                DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("260");
                break;
            case "2":
                DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("261");
                break;
        }

        presenter.mView.showLoadingView(false);
        if (finishScan) {
            presenter.mView.toast(transferStockOutResponse.data.message);
            presenter.mView.finish();
        } else {
            presenter.mIsSave = true;
            presenter.stockId = transferStockOutResponse.data.stockout_id;
            // Matches reply entries to rows by spec_id, taking the first entry per spec; rows
            // without a match keep their old id, and getSubmitInfo sends this id on later
            // stock-out submits.
            if (transferStockOutResponse.data.detail_info != null) {
                for (Goods goods2 : presenter.mGoodsList) {
                    TransferStockOutResponse.TransferStockOutInfo data = StreamSupport.stream(transferStockOutResponse.data.detail_info).filter(transferStockOutInfo -> goods2.spec_id.equals(transferStockOutInfo.spec_id)).findFirst().orElse(null);
                    if (data != null) {
                        goods2.stockout_detail_id = data.stockout_detail_id;
                    }
                }
            }
            presenter.mView.toast(presenter.getString(R.string.transfer_billing_f_used_sn_order_saved));
            // Unlike the stock-in path there is no isPick choice: the stored goods and scanGoods
            // always go back to counting in the current picking mode.
            if (presenter.pickingDisorder) { //无序
                presenter.pickingDisrder(goods, scanGoods);
            } else { //有序
                presenter.pickingOrder(goods, scanGoods);
            }
        }
    }
}
