/*
 * Drives the arrived-goods screen. A scan is routed by the view's current page: on page 0 the
 * barcode is forwarded to page 1, and on any other page it is first checked against purchase
 * orders by BarcodeCheckCallback. getPurchaseList loads the current warehouse's purchase list
 * through PurchaseListCallback. The rights JSON is read once in the constructor and answers the
 * permission checks.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.presenter.IArrivedGoodsPresenter;
import com.telvodor.pda2.library.view.IArrivedGoodsView;

import org.json.JSONObject;

public class ArrivedGoodsPresenter extends BasePresenter2<IArrivedGoodsView> implements IArrivedGoodsPresenter {

    /**
     * Rights snapshot taken in the constructor; only the presence of keys is tested, never their
     * values.
     */
    private JSONObject right;

    public ArrivedGoodsPresenter(IArrivedGoodsView view) {
        super(view);
        right = super.getRights();
    }

    @Override
    public void getPurchaseList() {
        mView.showLoadingView(true);
        // Only the current warehouse id is given; the other four query arguments are empty
        // strings.
        mRepository.queryPurchaseInfo("", mRepository.getCurrentWarehouse().warehouse_id, "", "", "", new PurchaseListCallback(this));
    }


    @Override
    public boolean getArrivedRight(int type) {
        // Types 1, 2 and 3 check the quick, complete and part stock-in right keys; any other type
        // returns false.
        switch(type){
            case 1:
                return right.has("pda_stockin_purchase_stockin_quick");
            case 2:
                return right.has("pda_stockin_purchase_stockin_complete");
            case 3:
                return right.has("pda_stockin_purchase_stockin_part");
            default:
                return false;

        }
    }
    private void checkHasPurchase(String barcode) {
        mView.showLoadingView(true);
        mRepository.queryPurchaseDetailByNo(mRepository.getCurrentWarehouse().warehouse_id, barcode, new BarcodeCheckCallback(this, barcode));
    }

    @Override
    public void onScanBarcode(String barcode) {
        // The base handling runs before routing. Page 0 needs no server call, while any other page
        // must match a purchase order first.
        super.onScanBarcode(barcode);
        if (mView.getCurrentItem() == 0) {
            Bundle arg = new Bundle();
            arg.putString("barcode", barcode);
            mView.goFragmentSafe(1, arg);
        } else {
            checkHasPurchase(barcode);
        }
    }
}
