/*
 * Shows the outcome of a batch weighing run. It reads the total count, error count, a
 * summary-visibility flag and the failed orders from the launching bundle. It then displays those
 * orders and shows the successful count, which is the total minus the errors, for example 10 and 3
 * giving 7.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BatchWeighOrder;
import com.telvodor.pda2.library.presenter.IWeighBatchErrorPresenter;
import com.telvodor.pda2.library.view.IWeighBatchErrorView;

import java.util.ArrayList;
import java.util.List;

public class WeighBatchErrorPresenter extends BasePresenter2<IWeighBatchErrorView> implements IWeighBatchErrorPresenter {

    public List<BatchWeighOrder> mErrorTrade;
    public int mTotalNum = 0;
    public int mErrorNum = 0;
    public boolean isShow = false;


    public WeighBatchErrorPresenter(IWeighBatchErrorView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle data) {
        // Missing int keys read as 0 and a missing boolean as false, so an empty bundle shows zero
        // counts and hides the summary.
        mTotalNum = data.getInt("total_num");
        mErrorNum = data.getInt("error_num");
        isShow = data.getBoolean("finshWeight");
        mErrorTrade = data.getParcelableArrayList("stockout_error_list");
        mView.showTradeList((ArrayList<BatchWeighOrder>) mErrorTrade);
        int weigh_successful = mTotalNum - mErrorNum;
        mView.setText(1, getString(R.string.weigh_goods_f_Weighed_num) + weigh_successful );
        mView.setText(2, getString(R.string.weigh_goods_f_exception_num) + mErrorNum);
        mView.isShowSummaryView(isShow);
    }
}
