/*
 * Fills the presenter's inspection lists from an order query reply and asks the view to show a
 * picker of inspection numbers.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.InspectionResponse;
import com.telvodor.pda2.library.view.IInspectionStockinView;

class InspectionListCallback extends BasePresenter2<IInspectionStockinView>.PresenterCallback<InspectionResponse> {

    final InspectionStockinPresenter presenter;

    InspectionListCallback(InspectionStockinPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(InspectionResponse response) {
        presenter.mView.showLoadingView(false);
        // inspectionInfos and mInspectionList stay index-aligned, so a picker position later reads
        // both lists in onClick case 2; clearing first drops numbers from any earlier query.
        presenter.inspectionInfos = response.data;
        presenter.mInspectionList.clear();

        for (int i = 0; i < presenter.inspectionInfos.size(); i++) {
            presenter.mInspectionList.add(presenter.inspectionInfos.get(i).inspection_no);
        }
        presenter.mView.popSelectInspection(presenter.mInspectionList);
    }
}
