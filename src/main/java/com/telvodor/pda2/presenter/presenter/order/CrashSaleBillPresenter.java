/*
 * Shows the invoice fields of a sale header on an invoice page and asks for confirmation before
 * the page is left.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CrashSaleInfo;
import com.telvodor.pda2.library.presenter.ICrashSaleBillPresenter;
import com.telvodor.pda2.library.view.ICrashSaleBillView;

import app.util.text.StringUtils;

public class CrashSaleBillPresenter extends BasePresenter2<ICrashSaleBillView> implements ICrashSaleBillPresenter{
    public CrashSaleBillPresenter(ICrashSaleBillView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle bundle) {
        CrashSaleInfo info = bundle.getParcelable("info");
        // Fields are filled only when the header has a non-empty nickname, so without a customer
        // the page stays blank.
        if (info != null && !StringUtils.isEmpty(info.nickname)) {
            mView.setMessage(info.invoice_type,info.invoice_title,info.invoice_register_no,info.invoice_address
                    ,info.invoice_bank,info.invoice_bank_account);
        }

    }

    @Override
    public void onConfirmClick(int dialogId) {
        switch (dialogId) {
            // Dialog 1 is the exit prompt shown by onBackPressed. Confirming it closes the page.
            case 1:
                mView.endSelf();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        mView.popConfirmDialog(1,getString(R.string.crash_sale_f_bill_exit));
        // Returning true keeps back from closing the page before the prompt is confirmed.
        return true;
    }
}
