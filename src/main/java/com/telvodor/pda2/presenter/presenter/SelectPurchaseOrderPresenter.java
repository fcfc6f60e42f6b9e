/*
 * Shows a purchase list from the Bundle and filters it by provider name or purchase number. search
 * rewrites the display list passed to the view at start, then refreshes the view. Scanned barcodes
 * are used only while the barcode dialog is open.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Purchase;
import com.telvodor.pda2.library.presenter.ISelectPurchaseOrderPresenter;
import com.telvodor.pda2.library.view.ISelectPurchaseOrderView;

import java.util.ArrayList;
import java.util.List;

public class SelectPurchaseOrderPresenter extends BasePresenter2<ISelectPurchaseOrderView> implements ISelectPurchaseOrderPresenter {

    private List<Purchase> mPurchaseList;
    private List<Purchase> mShowList;

    public SelectPurchaseOrderPresenter(ISelectPurchaseOrderView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle bundle) {
        mPurchaseList = bundle.getParcelableArrayList("purchase_info");
        mShowList = new ArrayList<>();
        // A separate display list, so clearing it during search never empties mPurchaseList.
        mShowList.addAll(mPurchaseList);
        mView.initWithValue(mShowList);
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        // After the base handling, scans made while the dialog is closed are dropped.
        if (! mView.isBarcodeDialogShowing()) return;
        // Writes the scanned barcode into view field 2.
        mView.setText(2, barcode);
    }

    @Override
    public void search(String text) {
        mShowList.clear();
        for (Purchase purchase : mPurchaseList) {
            // Case-sensitive substring match on either field. Empty text restores the full list.
            if (purchase.provider_name.contains(text) || purchase.purchase_no.contains(text)) {
                mShowList.add(purchase);
            }
        }
        mView.refreshListView();
    }
}
