/*
 * Keeps the pick wall's goods list as the one source for the screen. initWithData replaces it from
 * the "goods" argument and hands it to the view. Each scan marks the first row whose unique_no
 * matches. submit gathers the marked rows' rec_id values, sends them and closes the screen on
 * success. The view's adapter wraps this same list, so marks appear after a refresh.
 */
package com.telvodor.pda2.transaction.order.customProcessReturn.dwonShelveList;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CustomizedStallGoods;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.DownShelveGoodsListView;
import com.telvodor.pda2.library.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Down-shelf list of custom-process returns: the goods of a pick wall (page 1 of the home screen,
 * "pickWallId" and "goods") are taken down by scanning each unique code; submit sends the rec_id of
 * every scanned goods to oem/refund/down/submit.
 */
public final class DownShelveGoodsListPresenter extends BasePresenter2<DownShelveGoodsListView> {

    /**
     * Starts empty, so the view still gets a list when no "goods" argument is present.
     */
    private List<CustomizedStallGoods> goodsList = new ArrayList<>();

    public DownShelveGoodsListPresenter(DownShelveGoodsListView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);
        if (bundle != null && bundle.getParcelableArrayList("goods") != null) {
            // The argument list replaces the empty default; it is fetched a second time after the
            // null check.
            goodsList = bundle.getParcelableArrayList("goods");
        }
        mView.refreshList(goodsList);
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        // Matching ignores case and stops at the first hit. A code that is already marked matches
        // again without an error.
        for (int i = 0; i < goodsList.size(); i++) {
            CustomizedStallGoods goods = goodsList.get(i);
            if (barcode.equalsIgnoreCase(goods.unique_no)) {
                goods.isSelected = true;
                mView.playSound(3);
                mView.refreshAdapter(i);
                return;
            }
        }
        mView.playSound(Constants.SOUND_ERROR);
        mView.toast(getString(R.string.custom_process_return_unique_code_tips));
    }

    public void submit() {
        List<String> recIds = new ArrayList<>();
        for (CustomizedStallGoods goods : goodsList) {
            if (goods.isSelected) {
                recIds.add(goods.rec_id);
            }
        }
        // With nothing marked, no request is sent and only a toast is shown.
        if (recIds.isEmpty()) {
            mView.toast(getString(R.string.custom_process_return_scan_barcode_tips));
            return;
        }
        // Loading is shown only once there is something to submit; the success handler hides it
        // again.
        mView.showLoadingView(true);
        mRepository.submitRefundDownTask(recIds, new PresenterCallback<DataResponse<String>>() {
            @Override
            public void handleSuccess(DataResponse<String> response) {
                mView.showLoadingView(false);
                mView.toast(response.message);
                // The screen closes only after the server answers; until then the marks stay in
                // memory.
                mView.endSelf();
            }
        });
    }
}
