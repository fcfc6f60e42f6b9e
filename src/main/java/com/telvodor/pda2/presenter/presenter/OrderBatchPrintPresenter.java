/*
 * Looks up a picking list for printing by cart number, sorting order number or logistics number,
 * chosen by searchMode, and passes it to fragment 1 with the inspection and free flags.
 * parseBarcode saves the flags and mode under repository keys, fills one query field and queries.
 * CartStatusCallback builds a SortingOrderDetail and submits at once. If the result names a cart
 * while inspection is on and free is off, dialog 60 asks first; freeCart then releases
 * mOrderCartNo, and FreeCartCallback submits on success or on error code 16.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.BatchPrintInfoResponse;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.Constants;

import app.util.text.StringUtils;

public class OrderBatchPrintPresenter extends BasePresenter {

    /**
     * Set only by CartStatusCallback for a non-empty result; submit sends it as "pickinglist".
     */
    SortingOrderDetail mOrderDetail;
    /**
     * Both flags start true, are toggled by check buttons 203 and 204, and are saved as "1" or "0"
     * on each search.
     */
    boolean inspection = true;
    boolean free = true;
    String mCart = "";
    private String mPickListNo = "";
    private String mLogisticsNo = "";
    /**
     * Cart number from the latest result, sent by freeCart and reset to "" after a release.
     */
    String mOrderCartNo = "";
    /**
     * Any value other than 2 or 3 is handled as a cart search by the default branch below.
     */
    int searchMode = 1; //车号、分拣单号、运单号

    public OrderBatchPrintPresenter(MVPView mvpView) {
        super(mvpView);
    }

    /**
     * An empty barcode is refused before anything is saved or queried.
     */
    private void parseBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.p_bar_code_is_empty), true);
            return;
        }

        // remember the chosen options and search mode
        mRepository.putString("a34", inspection ? "1" : "0");
        mRepository.putString("a35", free ? "1" : "0");
        mView.setText(75, barcode);

        // Only the field for the current mode holds the barcode; the other two are blanked so
        // values from an earlier search never go into the query.
        switch (searchMode) {
            default: //车号
                mCart = barcode;
                mPickListNo = "";
                mLogisticsNo = "";
                mRepository.putString("a36", "1");
                break;
            case 2: //分拣单号
                mCart = "";
                mPickListNo = barcode;
                mLogisticsNo = "";
                mRepository.putString("a36", "2");
                break;
            case 3: //物流单号
                mCart = "";
                mPickListNo = "";
                mLogisticsNo = barcode;
                mRepository.putString("a36", "3");
                break;
        }

        queryCartStatus();
    }

    private void queryCartStatus() {
        mView.showWaitingDialog();
        mRepository.queryPickingListForPrint(mCart, mPickListNo, mLogisticsNo, new CartStatusCallback());
    }

    public void freeCart() {
        mView.showWaitingDialog();
        mRepository.freeCart(mOrderCartNo, 2, new FreeCartCallback());
    }

    /**
     * Buttons 205 to 207 act only when checked, so unchecking one leaves searchMode and the hint
     * text 76 unchanged.
     */
    @Override
    public void onCheckedChanged(int btnId, boolean isChecked) {
        switch (btnId) {
            case 203:
                inspection = isChecked;
                break;
            case 204:
                free = isChecked;
                break;
            case 205://车号
                if (isChecked) {
                    searchMode = 1;
                    mView.setText(76, getString(R.string.batch_pick_f_scan_or_input_car_no));
                }
                break;
            case 206://分拣单号
                if (isChecked) {
                    searchMode = 2;
                    mView.setText(76, getString(R.string.batch_pick_f_scan_or_input_the_sorting_order_number));
                }
                break;
            case 207://物流单号
                if (isChecked) {
                    searchMode = 3;
                    mView.setText(76, getString(R.string.batch_pick_f_scan_or_input_the_logistics_number));
                }
                break;
        }
    }

    @Override
    public void onClick(int whichView, Object tag) {
        switch (whichView) {
            case 1:
                String barcode = String.valueOf(tag);
                parseBarcode(barcode);
                break;
            case 60:
                freeCart();
                break;

            case 16:
                String orderNumber = String.valueOf(tag);
                parseBarcode(orderNumber);
                break;
        }
    }

    /**
     * Ignores its parameters and sends mOrderDetail and both flags to fragment 1.
     */
    @Override
    public void submit(Object... params) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("pickinglist", mOrderDetail);
        bundle.putBoolean("inspection", inspection);
        bundle.putBoolean("free", free);
        mView.goFragmentSafe(1, bundle);
    }

    private class CartStatusCallback extends Result<BatchPrintInfoResponse> {

        @Override
        public void success(BatchPrintInfoResponse result) {
            mView.hideWaitingDialog();

            // A result counts as empty only when both info and spec_list are empty.
            if (result.data.info.size() == 0 && result.data.spec_list.size() == 0) {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.batch_pick_f_the_content_of_order_is_empty), true);
            } else {
                mOrderDetail = new SortingOrderDetail();
                mOrderDetail.stockout_order_list = result.data.info;
                mOrderDetail.goods_collect = result.data.spec_list;
                mOrderDetail.picklist_no = result.data.picklist_no;
                mOrderDetail.pick_type = result.data.pick_type;
                mOrderDetail.box = result.data.box;
                // car_no is filled only in cart mode, from the scanned value.
                if(searchMode == 1) {
                    mOrderDetail.car_no = mCart;
                }

                // For example, with inspection on, free off and cart "C1", dialog 60 opens, and
                // onClick 60 then calls freeCart; any other flag combination submits right away.
                if (result.data.cart_no != null && !StringUtils.isEmpty(result.data.cart_no) && inspection && !free) {
                    mOrderCartNo = result.data.cart_no;
                    mView.popDialog(60, result.data.cart_no);
                } else {
                    submit();
                }
            }
        }
    }

    /**
     * On success, clears the cart number and submits the already built order detail.
     */
    private class FreeCartCallback extends Result<Response> {

        @Override
        public void success(Response result) {
            mOrderCartNo = "";
            mView.hideWaitingDialog();
            mView.toast3(result.message, 0);
            submit();
        }

        @Override
        public void onError(int errCode, String errMsg) {
            mView.hideWaitingDialog();
            // Error code 16 also clears the cart and submits. Code -10 opens dialog 4, and any
            // other code only toasts without submitting.
            if (errCode == 16) {
                mOrderCartNo = "";
                mView.hideWaitingDialog();
                mView.toast3(errMsg, 0);
                submit();
            } else if (errCode == -10) {
                mView.popDialog(4, getString(R.string.stock_query_f_data_processing_error_colon));
            } else {
                mView.toast(errMsg);
            }
        }
    }
}
