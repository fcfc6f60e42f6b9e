/*
 * Handles the reply to a transfer-order barcode scan: it stores the order on the presenter,
 * resolves its warehouse names and opens the detail page, unless a warehouse switch has to come
 * first.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.TransferOrderDetailResponse;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutView;

class ScanBarcodeCallback extends BasePresenter2<IBaseTransferInAndOutView>.PresenterCallback<TransferOrderDetailResponse> {
    final BaseTransferInAndOutPresenter presenter;
    final String barcode;

    ScanBarcodeCallback(BaseTransferInAndOutPresenter presenter, String barcode) {
        presenter.super();
        this.presenter = presenter;
        this.barcode = barcode;
    }

    @Override
    public void handleSuccess(TransferOrderDetailResponse data) {
        presenter.mView.showLoadingView(false);

        presenter.mTransferInfo = data.data;

        String mFromWarehouseInfo = presenter.getWarehouse(presenter.mTransferInfo.from_warehouse_id).name;
        String mToWarehouseInfo = presenter.getWarehouse(presenter.mTransferInfo.to_warehouse_id).name;

        // Only view type 1 checks the destination warehouse. If a dialog was shown, navigation
        // waits until changeWarehouse runs, which opens the page from the stored order.
        if (presenter.mView.getType() == 1) {
            if (presenter.isChangeWarehouseNotice(mToWarehouseInfo)) return;
        }

        presenter.goTransferDetailPage(presenter.mTransferInfo, mFromWarehouseInfo, mToWarehouseInfo, barcode);
    }
}
