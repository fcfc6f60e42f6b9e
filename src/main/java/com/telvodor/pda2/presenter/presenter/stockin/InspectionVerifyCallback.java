/*
 * Checks an entered inspection number against an order query reply. On a match it chains a
 * goods-detail query, and the goods callback reads the pending InspectionInfo and scan flag from
 * this object. Without a match it shows a mismatch toast.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.InspectionInfo;
import com.telvodor.pda2.library.bean.InspectionResponse;
import com.telvodor.pda2.library.view.IInspectionStockinView;

class InspectionVerifyCallback extends BasePresenter2<IInspectionStockinView>.PresenterCallback<InspectionResponse> {

    final InspectionStockinPresenter presenter;
    final InspectionInfo verifyInfo;
    final boolean isScan;

    InspectionVerifyCallback(InspectionStockinPresenter presenter, InspectionInfo inspectionInfo, boolean isScan) {
        presenter.super();
        this.presenter = presenter;
        this.verifyInfo = inspectionInfo;
        this.isScan = isScan;
    }

    @Override
    public void handleSuccess(InspectionResponse response) {
        presenter.mView.showLoadingView(false);
        presenter.inspectionInfos = response.data;
        boolean isVerify = false;
        // The match is by exact, case-sensitive inspection_no, and the loop does not stop at the
        // first hit; an empty reply leaves isVerify false and leads to the toast.
        for (InspectionInfo data : presenter.inspectionInfos) {
            if (data.inspection_no.equals(verifyInfo.inspection_no)) {
                isVerify = true;
            }
        }
        if (isVerify) {
            presenter.mRepository.queryQualityInspectionDetail(verifyInfo.inspection_no, "", new InspectionGoodsCallback(this));
        } else {
            presenter.mView.toast(presenter.getString(R.string.inspection_stockin_f_inspection_number_does_not_correspond_to_the_supplier));
        }
    }
}
