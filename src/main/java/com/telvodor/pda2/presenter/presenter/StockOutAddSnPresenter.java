/*
 * Maintains the serial-number list for one goods line of a stock-out bill. initWithData must run
 * first to load the goods, bill id and list. Scans and deletes go to the repository, and
 * ScanSnCallback or DeleteSnCallback change mGoods only after the server succeeds.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IStockInAddSnPresenter;
import com.telvodor.pda2.library.view.IStockInAddSnView;

import java.util.ArrayList;

public class StockOutAddSnPresenter extends BasePresenter2<IStockInAddSnView> implements IStockInAddSnPresenter {

    /**
     * Left package-visible so the callbacks can change its list and count.
     */
    Goods mGoods;
    private int mStockOutId;


    public StockOutAddSnPresenter(IStockInAddSnView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle data) {
        mGoods = (Goods) data.getParcelable("goods");
        mStockOutId = data.getInt("bill_id");
        // An empty list is created so that adds and deletes never meet a null list.
        if (null == mGoods.sn_list) {
            mGoods.sn_list = new ArrayList<>();
        }
        mView.initWithValue(mGoods);
    }

    @Override
    public void onScanBarcode(String code) {
        mView.showLoadingView(true);

        ScanSnCallback scanSnCallback = new ScanSnCallback(this,code);
        // The warehouse id comes from the inherited mWarehouse, and the bill id is sent as text.
        mRepository.addStockoutSn(mWarehouse.warehouse_id, "" + mStockOutId, mGoods.spec_id, code,scanSnCallback);
    }

    @Override
    public void onClick(int clickIndex, String code) {
        switch (clickIndex) {
            case 1:
                // code is a list index in decimal, so "2" deletes the third serial; text that is
                // not a number throws NumberFormatException.
                String delSn = mGoods.sn_list.get(Integer.parseInt(code));
                deleteSN(delSn);
                break;
        }
    }

    private void deleteSN(String delSn) {
        mView.showLoadingView(true);
        mRepository.deleteStockoutSn(mWarehouse.warehouse_id, "" + mStockOutId, mGoods.spec_id, delSn,new DeleteSnCallback(this,delSn));
    }




}
