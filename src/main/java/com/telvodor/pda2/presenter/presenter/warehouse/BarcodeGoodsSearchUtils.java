/*
 * Routes goods searches for the barcode maintenance screen through the presenter's repository:
 * searchGoods turns on the loading view, queries goods info, and hands the reply to a
 * GoodsSearchCallback, which stores the list on the presenter and calls handleResult.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.view.IBarcodeMaintainView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;

class BarcodeGoodsSearchUtils extends GoodsSearcher {
    final BarcodeMaintainPresenter presenter;

    BarcodeGoodsSearchUtils(BarcodeMaintainPresenter presenter, IView view, IPresenter iPresenter) {
        super(view, iPresenter);
        this.presenter = presenter;
    }

    @Override
    public void searchGoods(String inputType, String searchType, String inputVal, String finalInputVal) {
        presenter.mView.showLoadingView(true);
        // The callback keeps inputVal and searchType so the result handler matches against the
        // same keyword and type that were queried.
        presenter.mRepository.queryGoodsInfo(searchType, inputVal, new GoodsSearchCallback(this, inputVal, searchType));
    }
}
