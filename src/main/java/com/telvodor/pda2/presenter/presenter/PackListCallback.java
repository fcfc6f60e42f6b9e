/*
 * Receives the packed-box list for the current bill and opens the view's box screen. The loading
 * indicator is hidden, the boxes are copied into a Bundle under "pack_list", and goFragmentSafe(9,
 * bundle) navigates.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PackInfoResponse;
import com.telvodor.pda2.library.view.IPackingBillView;

import java.util.ArrayList;

class PackListCallback extends BasePresenter2<IPackingBillView>.PresenterCallback<PackInfoResponse> {

    final PackingBillPresenter outer;
    PackListCallback(PackingBillPresenter packingBillPresenter) {
        packingBillPresenter.super();
        outer=packingBillPresenter;
    }

    @Override
    public void handleSuccess(PackInfoResponse packInfoResponse) {
        outer.mView.   showLoadingView(false);
        Bundle bundle = new Bundle();
        // putParcelableArrayList needs an ArrayList; the key must match the one read in
        // PackingBillFinishedBoxPresenter.initWithData.
        bundle.putParcelableArrayList("pack_list", new ArrayList<>(packInfoResponse.data));
        outer.mView. goFragmentSafe(9, bundle);
    }
}
