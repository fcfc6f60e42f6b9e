/*
 * Checks that the inspection number the user entered is among the orders returned by a fresh
 * query. On a match it asks for that inspection's goods through GoodsListCallback, which reads
 * owner and info back from this object. Otherwise it shows an error toast.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.InspectionInfo;
import com.telvodor.pda2.library.bean.InspectionResponse;
import com.telvodor.pda2.library.view.IInspectionReturnView;

class InspectionCheckCallback extends BasePresenter2<IInspectionReturnView>.PresenterCallback<InspectionResponse> {

    final InspectionReturnPresenter owner;
    final InspectionInfo info;

    InspectionCheckCallback(InspectionReturnPresenter inspectionReturnPresenter, InspectionInfo info) {
        inspectionReturnPresenter.super();
        owner = inspectionReturnPresenter;
        this.info = info;
    }

    @Override
    public void handleSuccess(InspectionResponse response) {
        boolean isInputRight = false;
        owner.inspectionInfos = response.data;

        for (InspectionInfo inspectionInfo : owner.inspectionInfos) {
            // The comparison is exact and case-sensitive, and every matching entry starts its own
            // detail query.
            if (inspectionInfo.inspection_no.equals(info.inspection_no)) {
                isInputRight = true;
                owner.mRepository.queryQualityInspectionDetail(info.inspection_no, "", new GoodsListCallback(this));
            }
        }

        // On a match, loading stays shown here because GoodsListCallback hides it when the goods
        // arrive.
        if (!isInputRight) {
            owner.mView.toast(owner.getString(R.string.inspection_stockin_f_input_correct_order_no));
            owner.mView.showLoadingView(false);
        }
    }

    @Override
    public void onError(int status, String error) {
        owner.mView.toast(error);
        owner.mView.showLoadingView(false);
    }
}
