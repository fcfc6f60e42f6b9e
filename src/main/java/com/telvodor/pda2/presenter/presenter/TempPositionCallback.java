/*
 * Applies the first warehouse position in the reply to each goods line of a refund order. It then
 * opens the editor through ReturnGoodsStockinPresenter.editOrderInfo. An empty reply shows a toast
 * and opens no editor.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.bean.PreRefundInfo;

import app.util.collect.ListUtils;

class TempPositionCallback extends BasePresenter.Result<PositionResponse> {
    final ReturnGoodsStockinPresenter outer;
    final PreRefundInfo info;

    TempPositionCallback(ReturnGoodsStockinPresenter presenter, PreRefundInfo list) {
        presenter.super();
        outer = presenter;
        info = list;
    }

    @Override
    public void success(PositionResponse response) {
        outer.mView.hideWaitingDialog();
        if (ListUtils.isEmpty(response.data)) {
            outer.mView.toast(outer.getString(R.string.return_goods_stockin_f_no_temporary_storage_position_info_found));
        } else {
            // Only the first entry is used; any further positions are ignored.
            Position position = response.data.get(0);
            // A null order, or one without goods, skips the assignment but still reaches
            // editOrderInfo.
            if (info != null && ListUtils.isNotEmpty(info.refund_order_list)) {
                for (Goods goods : info.refund_order_list) {
                    goods.position_id = position.position_id;
                    goods.position_no = position.position_no;
                }
            }
            outer.editOrderInfo(info);
        }
    }
}
