/*
 * Handles the reply to the transfer order search. An empty list ends in a toast; otherwise each
 * order gets its warehouse names and the whole list opens the list page.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.TransferInfo;
import com.telvodor.pda2.library.bean.TransferInfoResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutView;

import app.util.collect.ListUtils;
import app.util.text.StringUtils;

class SearchBillCallback extends BasePresenter2<IBaseTransferInAndOutView>.PresenterCallback<TransferInfoResponse> {
    final BaseTransferInAndOutPresenter presenter;

    SearchBillCallback(BaseTransferInAndOutPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(TransferInfoResponse data) {
        presenter.mView.showLoadingView(false);
        if (ListUtils.isEmpty(data.data)) {
            presenter.mView.toast(presenter.getString(R.string.transfer_billing_f_no_transfer_order_in_this_warehouse));

        } else {
            // Applies the same name rule as goTransferDetailPage to each order in place. A null or
            // empty name, including one from an id missing in the repository, is stored as "".
            for (TransferInfo transferInfo : data.data) {
                Warehouse from_warehouses = presenter.getWarehouse(transferInfo.from_warehouse_id);
                Warehouse to_warehouses = presenter.getWarehouse(transferInfo.to_warehouse_id);

                String from_warehouse_name = from_warehouses.name;
                String to_warehouse_name = to_warehouses.name;

                if (StringUtils.isEmpty(from_warehouse_name)) {
                    transferInfo.from_warehouse_no = "";
                } else {
                    transferInfo.from_warehouse_no = from_warehouse_name;
                }

                if (StringUtils.isEmpty(to_warehouse_name)) {
                    transferInfo.to_warehouse_no = "";
                } else {
                    transferInfo.to_warehouse_no = to_warehouse_name;
                }
            }

            // Fragment 1 receives the updated list under "transfer_no_info" and the view type
            // under "type".
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("transfer_no_info", data.data);
            bundle.putInt("type", presenter.mView.getType());
            presenter.mView.goFragmentSafe(1, bundle);
        }
    }
}
