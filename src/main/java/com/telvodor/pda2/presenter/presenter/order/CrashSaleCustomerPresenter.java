/*
 * Shows the customer fields of a sale header on a customer page and, on back, asks before
 * discarding filled-in data.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CrashSaleInfo;
import com.telvodor.pda2.library.presenter.ICrashSaleCustomerPresenter;
import com.telvodor.pda2.library.view.ICrashSaleCustomerView;

import app.util.text.StringUtils;

public class CrashSaleCustomerPresenter extends BasePresenter2<ICrashSaleCustomerView> implements ICrashSaleCustomerPresenter {
    public CrashSaleCustomerPresenter(ICrashSaleCustomerView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle data) {
        CrashSaleInfo info = data.getParcelable("info");
        // Fields are filled only when the header has a non-empty nickname.
        if (info != null && !StringUtils.isEmpty(info.nickname)) {
            mView.setMessage(info.nickname, info.name, info.mobile, info.telno,
                    info.province, info.city, info.district, info.address, info.zip, info.cs_remark);
        }
    }

    @Override
    public void onConfirmClick(int dialogId) {
        switch (dialogId) {
            // Dialog 1 is the exit prompt from onBackPressed. Confirming it closes the page.
            case 1:
                mView.endSelf();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The prompt appears only when the view reports filled-in data. Otherwise the page closes
        // at once.
        if (mView.isFillInformation()) {
            mView.popConfirmDialog(1, getString(R.string.crash_sale_f_customer_exit));
        } else {
            mView.endSelf();
        }
        return true;
    }
}
