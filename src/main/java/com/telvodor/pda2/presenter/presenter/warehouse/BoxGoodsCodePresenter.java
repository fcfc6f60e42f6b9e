/*
 * Sets up the box goods code screen on init: it reads the warehouse list and the index of the
 * current warehouse, found by mWarehouse.warehouse_no, from the repository and passes both to the
 * view.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.presenter.IBoxGoodsCodePresenter;
import com.telvodor.pda2.library.view.IBoxGoodsCodeView;

public class BoxGoodsCodePresenter extends BasePresenter2<IBoxGoodsCodeView> implements IBoxGoodsCodePresenter {

    public BoxGoodsCodePresenter(IBoxGoodsCodeView boxGoodsCodeView) {
        super(boxGoodsCodeView);
    }

    @Override
    public void init() {
        super.init();
        Object mode = mRepository.getWarehouses();
        int boxGoodsRule = mRepository.getWarehouseIndex(mWarehouse.warehouse_no);
        mView.initWithValue(mode, boxGoodsRule);
    }
}
