/*
 * Drives the return-goods stock-out screen. init loads logistics options and suppliers, starts the
 * flag query and hands both lists to the view. getPurchaseReturnStockOutOrder looks up existing
 * orders through OrderListCallback, and submit opens fragment 1 with a new entry at step 1.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.PurchaseResponse;
import com.telvodor.pda2.library.presenter.IReturnGoodsStockOutPresenter;
import com.telvodor.pda2.library.view.IReturnGoodsStockOutView;

import java.util.ArrayList;
import java.util.List;

public class ReturnGoodsStockOutPresenter extends BasePresenter2<IReturnGoodsStockOutView> implements IReturnGoodsStockOutPresenter {
    private List<Provider> providers = null;
    private List<Logistics> logisticses = null;

    public ReturnGoodsStockOutPresenter(IReturnGoodsStockOutView view) {
        super(view);
    }

    @Override
    public void init() {
        logisticses = mRepository.getLogisticsOptions();
        providers = mRepository.getProviders();
        if (providers == null) providers = new ArrayList<>();
        // The manual-selection supplier is inserted at index 0, which is the index initView is
        // told to select.
        Provider provider = new Provider();
        provider.provider_name = getString(R.string.return_purchase_stockout_f_manual_supplier_selection);
        providers.add(0, provider);
        // loadFlags shows the loading view, and FlagListCallback hides it when the flags arrive.
        loadFlags();
        mView.initView(providers, 0, logisticses, 0);
    }

    @Override
    public void onConfirmClick(int viewId) {
        // Only viewId 1 is handled; any other value does nothing.
        switch (viewId) {
            case 1:
                mView.endSelf();
                break;
        }
    }

    private void loadFlags() {
        mView.showLoadingView(true);
        mRepository.queryFlags("5", null, new FlagListCallback(this));
    }

    @Override
    public void getPurchaseReturnStockOutOrder() {
        mView.showLoadingView(true);
        mRepository.queryPurchaseReturnNo(mWarehouse.warehouse_id, new OrderListCallback(this));
    }

    @Override
    public void submit(PurchaseResponse response, int providerSelectedIndex, int logisticsSelectedIndex) {
        Bundle bundle = new Bundle();
        // Step 1 marks a new entry, while orders picked from the order list are opened at step 2.
        response.step = 1;
        bundle.putParcelable("info", response);
        mView.goFragmentSafe(1, bundle);
        mView.resetView();
    }
}
