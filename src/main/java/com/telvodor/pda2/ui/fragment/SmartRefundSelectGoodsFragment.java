/*
 * Declares the smart-refund goods selection page, giving its identity 185 and the presenter key
 * that ties it to its presenter; it binds no views and its initViews does nothing.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.presenter.ISmartRefundSelectGoodsPresenter;
import com.telvodor.pda2.library.view.ISmartRefundSelectGoodsView;

public class SmartRefundSelectGoodsFragment extends BaseFragment2<ISmartRefundSelectGoodsPresenter> implements ISmartRefundSelectGoodsView {
    @Override
    public int getIdentity() {
        return 185;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.SmartRefundSelectGoodsPresenter";
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
