/*
 * Classifies a barcode not yet in barcodeTypeMap: it caches the reply's operate_type, or "" when
 * the reply has no data or type, and continues with goNextStep when data is present.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.ScanType;
import com.telvodor.pda2.library.view.FastAllotView;

public final class ScanTypeCallback extends BasePresenter2<FastAllotView>.PresenterCallback<DataResponse<ScanType>> {

    final FastAllotPresenter presenter;

    final String barcode;

    @Override
    public void handleSuccess(DataResponse<ScanType> it) {
        FastAllotPresenter.viewOf(presenter).showLoadingView(false);
        if (it != null) {
            // A cached "" makes later scans of this barcode skip the server and fall through
            // goNextStep without action.
            presenter.barcodeTypeMap.put(barcode, it.data != null && it.data.operate_type != null ? it.data.operate_type : "");
            if (it.data != null) {
                presenter.goNextStep(it.data.operate_type, barcode);
            }


        }
    }

    ScanTypeCallback(FastAllotPresenter presenter, String barcode) {
        presenter.super();
        this.presenter = presenter;
        this.barcode = barcode;
    }
}
