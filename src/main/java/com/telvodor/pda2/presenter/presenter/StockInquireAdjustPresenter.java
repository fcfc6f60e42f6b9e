/*
 * Submits a manual inventory count for one stock record. initWithData must run first, because it
 * loads the record and display mode. inventorySubmit then sends a single-item batch to the
 * repository, and InventoryCallback finishes the work on success.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.PdInfo;
import com.telvodor.pda2.library.presenter.IStockInquireAdjustPresenter;
import com.telvodor.pda2.library.view.IStockInquireAdjustView;
import com.telvodor.pda2.library.Constants;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StockInquireAdjustPresenter extends BasePresenter2<IStockInquireAdjustView> implements IStockInquireAdjustPresenter {

    /**
     * The stock record from the "goods" extra, shared with InventoryCallback.
     */
    DetailStock mData;
    int mShowMode;

    public StockInquireAdjustPresenter(IStockInquireAdjustView view) {
        super(view);
    }


    @Override
    public void initWithData(Bundle data) {
        mData = (DetailStock) data.getParcelable("goods");
        mShowMode = data.getInt("show_mode");
    }

    @Override
    public void inventorySubmit(String num) {
        // An empty count is rejected locally with an error sound, and no request is sent.
        if (StringUtils.isEmpty(num)) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.stock_query_f_input_inventory_num_please),true);
            return;
        }
        // show_type is 0 without a position number, 1 with one in mode 0, and 2 otherwise; for
        // example, position "A-01" with mode 1 gives 2.
        int show_type = 0;
        if (!TextUtils.isEmpty(mData.position_no)) {//储位
            if (mShowMode == 0) {//储位模式
                show_type = 1;
            } else {
                show_type = 2;
            }
        }

        PdInfo pdInfo = new PdInfo(mData.warehouse_id, mData.spec_id, num, mData);
        List<PdInfo> pdInfoList = new ArrayList<>();
        pdInfoList.add(pdInfo);
        mView.showLoadingView(true);
        // The count is passed along so the callback can store it on the record once the server
        // accepts it.
        mRepository.fastBatchPd(show_type, mData.warehouse_id, pdInfoList,new InventoryCallback(this,num));

    }
}
