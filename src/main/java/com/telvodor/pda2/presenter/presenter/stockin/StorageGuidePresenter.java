/*
 * Presenter for the stock-in guide. queryOrderGoods looks up orders by number, and
 * StorageOrderQueryCallback stores the results in orderList. goFragment opens the next screen for
 * an order, picked by the sowing flag set through getIsUseSowing. A list selection maps back into
 * orderList by position.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StockinOrderBean;
import com.telvodor.pda2.library.presenter.IStorageGuidePresenter;
import com.telvodor.pda2.library.view.IStorageGuideView;

import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.List;

public class StorageGuidePresenter extends BasePresenter2<IStorageGuideView> implements IStorageGuidePresenter {
    public StorageGuidePresenter(IStorageGuideView view) {
        super(view);
    }

    List<StockinOrderBean> orderList;
    private boolean isUseSow=false;

    @Override
    public void getIsUseSowing(boolean isuse) {
        FileLogger.logWithTag("StorageGuidePresenter - getIsUseSowing - isUseSow", String.valueOf(isuse));
        isUseSow=isuse;
    }

    public void goFragment(StockinOrderBean stockinOrderBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", stockinOrderBean);
        // With sowing on, fragment 0 gets only the order; otherwise fragment 1 also gets type 0.
        if (isUseSow) {
            mView.goFragmentSafe(0,bundle);

        } else {
            bundle.putInt("type", 0);
            mView.goFragmentSafe(1, bundle);

        }
    }

    @Override
    public void onItemCick(int position) {
        // Position indexes the list stored by the last query reply.
        goFragment(orderList.get(position));
    }

    @Override
    public void queryOrderGoods(Boolean isUseSow, String mOrderNo) {
        if (StringUtils.isEmpty(mOrderNo)) {
            mView.showLoadingView(false);
            mView.toast(getString(R.string.stockin_guide_f_input_order_no));
            return;
        }
        mView.showLoadingView(true);
        // The query sends 1 with sowing and 2 without; this flag is the argument, not the isUseSow
        // field that picks the fragment, and a null Boolean throws on unboxing.
        mRepository.queryStockinOrder(mOrderNo, isUseSow ? 1 : 2, new StorageOrderQueryCallback(this));
    }
}
