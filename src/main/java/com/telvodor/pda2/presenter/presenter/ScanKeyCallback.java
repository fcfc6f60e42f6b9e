/*
 * Receives the scan-key config list for SelectScanKeyPresenter. An empty list hides loading and
 * shows a toast. Otherwise the list becomes the owner's data, goes to the view, and drives the
 * device recommendation.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ScanKeyResponse;
import com.telvodor.pda2.library.view.ISelectScanKeyView;

import app.util.collect.ListUtils;

class ScanKeyCallback extends BasePresenter2<ISelectScanKeyView>.PresenterCallback<ScanKeyResponse> {
    final SelectScanKeyPresenter owner;

    ScanKeyCallback(SelectScanKeyPresenter owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(ScanKeyResponse response) {
        owner.mView.showLoadingView(false);
        if (ListUtils.isEmpty(response.data)) {
            owner.mView.toast(owner.getString(R.string.select_scan_key_f_current_no_device_type));

        } else {
            // data must be assigned before setRecommendInfo runs, because that method searches
            // this list.
            owner.data = response.data;
            owner.mView.initialValue(response.data);
            owner.setRecommendInfo();
        }
    }

}
