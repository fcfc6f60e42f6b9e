/*
 * Handles the server reply to a stock-in submit. It records an operation code for the current
 * mode. A finishing submit shows the server message and closes the screen. A save stores the new
 * stock-in id and number and sets mIsSave, then either opens the serial screen or resumes counting
 * the scan that led to the save.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.OtherStockInResponse;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutGoodsView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class StockInSubmitCallback extends BasePresenter2<IBaseTransferInAndOutGoodsView>.PresenterCallback<OtherStockInResponse> {
    final BaseTransferInAndOutGoodsPresenter presenter;
    final Boolean finishScan;
    final boolean isPick;
    final Goods goods;
    final Goods scanGoods;

    StockInSubmitCallback(BaseTransferInAndOutGoodsPresenter presenter, Boolean finishScan, boolean isPick, Goods goods, Goods scanGoods) {
        presenter.super();
        this.presenter = presenter;
        this.finishScan = finishScan;
        this.isPick = isPick;
        this.goods = goods;
        this.scanGoods = scanGoods;
    }

    @Override
    public void handleSuccess(OtherStockInResponse response) {
        // A mode other than "0", "1" or "2" records nothing.
        switch (presenter.mMode) {
            case "0":
                DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("255");
                break;
            case "1":
                DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("256");
                break;
            case "2":
                DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("257");
                break;
        }
        presenter.mView.showLoadingView(false);
        if (finishScan) {
            presenter.mView.toast(response.message);
            presenter.mView.finish();
        } else {
            // mIsSave must be set before counting resumes, so the resumed scan does not trigger
            // another save.
            presenter.mIsSave = true;
            presenter.stockId = response.data.stockin_id;
            presenter.stockInNo = response.data.stockin_no;
            if (presenter.mCurrentGoods != null) {
                presenter.mCurrentGoods.checked = true;
            }
            // isPick false comes from the plain save (onClick id 56), which leads to the serial
            // screen for the current row. isPick true resumes the stored goods and scanGoods in
            // the current picking mode.
            if (!isPick) {
                presenter.mView.toast(presenter.getString(R.string.goods_f_scan_sn_code_to_add_goods));
                presenter.goGoodsAddSNFragment(presenter.mCurrentGoods);
            } else {
                presenter.mView.toast(presenter.getString(R.string.transfer_billing_f_used_sn_order_saved));
                if (presenter.pickingDisorder) { //(无序)
                    presenter.pickingDisrder(goods, scanGoods);
                } else { //(有序)
                    presenter.pickingOrder(goods, scanGoods);
                }
            }
        }
    }
}
