/*
 * Applies a warehouse change for a checked return that already has a refund number. The server's
 * detail for the new warehouse supplies a shelf position per spec. Only after that are the
 * presenter's warehouse, list and title updated.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.ReturnGoodsDetailResponse;
import com.telvodor.pda2.library.bean.Warehouse;

import app.util.collect.ListUtils;

class WarehouseSwitchCallback extends BasePresenter.Result<ReturnGoodsDetailResponse> {
    final Warehouse warehouse;
    final GoodsReturnListPresenter presenter;

    WarehouseSwitchCallback(GoodsReturnListPresenter presenter, Warehouse warehouse) {
        presenter.super();
        this.presenter = presenter;
        this.warehouse = warehouse;
    }

    @Override
    public void success(ReturnGoodsDetailResponse response) {
        presenter.mView.hideWaitingDialog();
        // On an empty reply nothing changes, so the old warehouse and positions stay in force.
        if(ListUtils.isEmpty(response.data)){
            presenter.mView.toast(presenter.getString(R.string.return_goods_f_update_error_and_exit_retry));
        } else {
            for (Goods g : response.data) {
                for (Goods mg : presenter.mGoodsList) {
                    // Only the first list line with the same spec_id is updated; lines the reply
                    // does not mention keep their old position.
                    if (mg.spec_id.equals(g.spec_id)) {
                        mg.position_no = g.position_no;
                        mg.position_id = g.position_id;
                        break;
                    }
                }
            }
            // mWarehouse is set only here, so the warehouse does not switch unless the positions
            // were refreshed first.
            presenter.mWarehouse = warehouse;
            presenter.mView.refreshList(null);
            presenter.mView.refreshView(3, presenter.mWarehouse.name);
        }
    }
}
