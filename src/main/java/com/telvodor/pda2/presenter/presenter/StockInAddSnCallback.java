/*
 * Handles a successful stock-in serial registration from stockInAddSn: the serial is appended to
 * the row and one unit is counted. If position scanning is still needed, it marks the row for a
 * position scan and stops. Otherwise a row that has just been completed triggers a re-sort, guide
 * and voice refresh, and the finishing submit once every row is done.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutGoodsView;

import app.util.text.StringUtils;

import java.util.ArrayList;

class StockInAddSnCallback extends BasePresenter2<IBaseTransferInAndOutGoodsView>.PresenterCallback<Response> {
    final BaseTransferInAndOutGoodsPresenter presenter;
    final Goods goods;
    final Goods scanGoods;

    StockInAddSnCallback(BaseTransferInAndOutGoodsPresenter presenter, Goods goods, Goods scanGoods) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
        this.scanGoods = scanGoods;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mView.showLoadingView(false);
        // Rows may arrive without a serial list, so one is created before the add.
        if (goods.sn_list == null) {
            goods.sn_list = new ArrayList<>();
        }
        // While a position is still required, the SN is listed and counted and the position
        // prompt is shown.
        if (presenter.isTransferStockInScanPosition && presenter.mView.getType() == 1 && StringUtils.isEmpty(goods.scan_position_no)) {
            goods.sn_list.add(scanGoods.sn);
            goods.addCheckNum("1");
            goods.scan_position_no = presenter.getString(R.string.position_f_scan_position_please);
            goods.isShowScanPosition = true;
            presenter.mView.refreshListView();
            presenter.mView.setBarcodeInputDialogHint(256);
            return;
        }
        // Each accepted serial counts as exactly one unit.
        goods.sn_list.add(scanGoods.sn);
        goods.addCheckNum("1");
        presenter.mView.refreshListView();
        // The completion steps mirror those in pickingOrder, so serial and plain goods finish the
        // bill the same way.
        if (goods.checkFinished()) {
            presenter.sortByProcessAndPosition(presenter.mGoodsList);
            presenter.setGuidePosition();
            presenter.voiceBroadcast();
            if (presenter.isAllGoodsCheckFinished()) {
                presenter.submitTransfer(true, null, null, true);
            }
        }
    }
}
