/*
 * Looks up customers for a cash sale. search sends a nickname query whose callback fills
 * mCustomList. Tapping a row takes that row's customer_id and fetches the full record through
 * CustomerCallback.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CrashSaleInfo;
import com.telvodor.pda2.library.presenter.ICrashSaleSelectCustomerPresenter;
import com.telvodor.pda2.library.view.ICrashSaleSelectCustomerView;

import app.util.text.StringUtils;

import java.util.ArrayList;

public class CrashSaleSelectCustomerPresenter extends BasePresenter2<ICrashSaleSelectCustomerView> implements ICrashSaleSelectCustomerPresenter {

    /**
     * CustomInfoCallback replaces this list, so a position from the view indexes the results shown
     * last.
     */
    ArrayList<CrashSaleInfo> mCustomList = new ArrayList<>();

    public CrashSaleSelectCustomerPresenter(ICrashSaleSelectCustomerView view) {
        super(view);
    }


    @Override
    public void onClickCustomItem(int position) {
        // The position must lie within the list shown last; the list starts empty until a search
        // succeeds.
        String customerId = mCustomList.get(position).customer_id;
        mView.showLoadingView(true);
        mRepository.queryCustomerById(customerId, new CustomerCallback(this));
    }

    @Override
    public void search(String nickName) {
        // A blank nickname stops here with a toast, before any loading view or request.
        if (StringUtils.isBlank(nickName)) {
            mView.toast(getString(R.string.crash_sale_f_input_custom_please));
            return;
        }
        mView.showLoadingView(true);
        mRepository.queryCustomer(nickName, new CustomInfoCallback(this));
    }
}
