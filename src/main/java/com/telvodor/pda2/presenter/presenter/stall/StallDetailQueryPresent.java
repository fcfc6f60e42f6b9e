/*
 * Looks up goods details for a stall unique code, whether scanned or entered directly. Each lookup
 * records an operation entry, shows the loading view and queries the repository.
 * StallGoodsCallback then stores the result in mGoods and updates the view.
 */
package com.telvodor.pda2.presenter.presenter.stall;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StallGoods;
import com.telvodor.pda2.library.presenter.IStallDteailQueryPresent;
import com.telvodor.pda2.library.view.IStallDetailQueryView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

public class StallDetailQueryPresent extends BasePresenter2<IStallDetailQueryView> implements IStallDteailQueryPresent {

    /**
     * Only StallGoodsCallback.handleSuccess assigns this field, so it stays null until the first
     * successful query.
     */
    StallGoods mGoods;

    public StallDetailQueryPresent(IStallDetailQueryView view) {
        super(view);
    }

    @Override
    public void getOrderDetails(String uniqueCode) {
        DCDBHelper.getInstants(mView.getSelf()).addOp("581");
        mView.showLoadingView(true);
        mRepository.queryStallUniqueCode(uniqueCode,"0", new StallGoodsCallback(this));
    }

    @Override
    public void onScanBarcode(String barcode) {
        getOrderDetails(barcode);
    }
}
