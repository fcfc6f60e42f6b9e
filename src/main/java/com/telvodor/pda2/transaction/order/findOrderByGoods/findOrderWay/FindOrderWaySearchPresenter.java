/*
 * Drives a pick-wall order search screen. initWithData reads the warehouse id and the wall's JSON
 * from the arguments bundle, parses the wall and shows it in the view. A scanned barcode is
 * written into the search field and then sent through the same path as a manual search. A
 * non-empty search shows the loading view and queries the repository with the warehouse id, wall
 * id, search type and text, and SearchResponseCallback handles the reply. The search type sent is
 * whatever setSearchType last stored, or 0 if it was never called.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.findOrderWay;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PickWallResponse;
import com.telvodor.pda2.library.view.FindOrderWaySearchView;

import kotlin.jvm.internal.Intrinsics;

public final class FindOrderWaySearchPresenter extends BasePresenter2<FindOrderWaySearchView> {

    public FindOrderWaySearchPresenter(FindOrderWaySearchView view) {
        super(view);
    }

    private PickWallResponse.PickWallListBean mPickWall;
    private String mWarehouseId;

    private int mSearchType;

    // Lets the search callback reach the view.
    FindOrderWaySearchView searchView() {
        return mView;
    }

    @Override
    public void initWithData(Bundle data) {
        super.initWithData(data);
        if (data != null) {
            mWarehouseId = data.getString("warehouseId");
            String pickWallInfo = data.getString("pickWallInfo");
            mPickWall = JSON.parseObject(pickWallInfo, PickWallResponse.PickWallListBean.class);

            mView.setPickWallInfo(mPickWall);
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        if (barcode != null) {
            mView.setSearchContent(barcode);
            onSureSearch(barcode);
        }
    }

    public final void onSureSearch(String searchContent) {
        Intrinsics.checkNotNullParameter(searchContent, "searchContent");

        // Only a zero-length string is rejected here; a string of spaces still goes to the
        // repository.
        boolean isEmpty = searchContent.length() == 0;
        if (isEmpty) {
            mView.toast(getString(R.string.binding_batch_f_input_hint_first));
        } else {
            mView.showLoadingView(true);
            // The wall id is sent as null when no wall was parsed from the arguments.
            mRepository.queryBindPick(mWarehouseId, mPickWall != null ? mPickWall.wall_id : null, mSearchType, searchContent, new SearchResponseCallback(this));
        }
    }


    public final void setSearchType(int mSearchType) {
        this.mSearchType = mSearchType;
    }
}
