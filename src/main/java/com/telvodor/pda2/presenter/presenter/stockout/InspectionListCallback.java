/*
 * Fills the inspection picker. It stores the queried orders on the presenter, rebuilds the
 * presenter's list of inspection numbers and shows them in a selection popup.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.InspectionResponse;
import com.telvodor.pda2.library.view.IInspectionReturnView;

class InspectionListCallback extends BasePresenter2<IInspectionReturnView>.PresenterCallback<InspectionResponse> {

    private final InspectionReturnPresenter owner;

    InspectionListCallback(InspectionReturnPresenter inspectionReturnPresenter) {
        inspectionReturnPresenter.super();
        owner = inspectionReturnPresenter;
    }

    @Override
    public void handleSuccess(InspectionResponse response) {
        owner.mView.showLoadingView(false);
        owner.inspectionInfos = response.data;
        // mInspectionList is cleared and refilled in the same order as inspectionInfos, so
        // position i in the popup matches inspectionInfos.get(i) in
        // InspectionReturnPresenter.onClick.
        owner.mInspectionList.clear();

        for (int i = 0; i < owner.inspectionInfos.size(); i++) {
            owner.mInspectionList.add(owner.inspectionInfos.get(i).inspection_no);
        }

        owner.mView.popSelectInspection(owner.mInspectionList);
    }
}
