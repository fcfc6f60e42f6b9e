/*
 * Lists the stock-out orders handed over in the bundle, filters them by order number and opens a
 * chosen order for editing. mAllOrderList keeps every order, while mShowOrderList is the list
 * given to the view and is cleared and refilled by each search. Editing converts the order into a
 * PurchaseResponse and opens fragment 1 at step 2, the same fragment that
 * ReturnGoodsStockOutPresenter.submit opens at step 1.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.PurchaseResponse;
import com.telvodor.pda2.library.bean.PurchaseReturnStockOutOrder;
import com.telvodor.pda2.library.presenter.ISelectPurchaseReturnStockOutOrderPresenter;
import com.telvodor.pda2.library.view.ISelectPurchaseReturnStockOutOrderView;

import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPurchaseReturnStockOutOrderPresenter extends BasePresenter2<ISelectPurchaseReturnStockOutOrderView> implements ISelectPurchaseReturnStockOutOrderPresenter {
    private List<PurchaseReturnStockOutOrder> mAllOrderList;
    private List<PurchaseReturnStockOutOrder> mShowOrderList;

    public SelectPurchaseReturnStockOutOrderPresenter(ISelectPurchaseReturnStockOutOrderView view) {
        super(view);
    }

    @Override
    public void editPurchaseReturnStockOutOrder(PurchaseReturnStockOutOrder order) {
        // A null order is ignored, and no navigation happens.
        if (order != null) {
            Bundle bundle = new Bundle();
            PurchaseResponse response = new PurchaseResponse();
            response.address = order.address;
            response.flag_id = order.flag_id;
            response.warehouse_no = mWarehouse.warehouse_no;
            // Logistics code and number are copied only as a pair, and only when the order has a
            // logistics number; otherwise both stay unset.
            if (!StringUtils.isEmpty(order.logistics_no)) {
                response.logistics_code = order.logistics_code;
                response.logistics_no = order.logistics_no;
            }
            response.other_fee = order.other_fee;
            response.post_fee = order.post_fee;
            Provider provider = new Provider();
            provider.provider_id = order.provider_id;
            provider.provider_name = order.provider_name;
            provider.provider_no = order.provider_no;
            response.provider = provider;
            response.provider_no = order.provider_no;
            response.remark = order.remark;
            response.warehouse_id = order.warehouse_id;
            response.stockout_id = order.stockout_id;

            // stockout_ids receives the single id of this order.
            response.stockout_ids = response.stockout_id;
            response.stockout_no = order.stockout_no;
            response.telno = order.telno;
            response.step = 2;

            bundle.putParcelable("info", response);
            mView.goFragmentSafe(1, bundle);
        }
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);

        mAllOrderList = bundle.getParcelableArrayList("orderList");
        mShowOrderList = new ArrayList<>();
        // The shown list is a separate copy, so clearing it during a search leaves mAllOrderList
        // intact.
        mShowOrderList.addAll(mAllOrderList);
        mView.setListData(mShowOrderList);
    }

    @Override
    public void searchOrder(String orderNo) {
        // When there are no orders, the shown list and the view are left as they are.
        if (ListUtils.isNotEmpty(mAllOrderList)) {
            mShowOrderList.clear();
            // Matching is a case-insensitive substring test: "so12" matches "SO1234", and an empty
            // search matches every order, which restores the full list.
            String orderNoSearch = orderNo.toLowerCase();
            for (PurchaseReturnStockOutOrder order : mAllOrderList) {
                String orderNoOri = order.stockout_no.toLowerCase();
                if (orderNoOri.contains(orderNoSearch)) {
                    mShowOrderList.add(order);
                }
            }
            mView.setListData(mShowOrderList);
        }
    }
}
