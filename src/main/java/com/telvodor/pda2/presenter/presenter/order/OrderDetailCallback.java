/*
 * Handles the trade query reply from OrderDetailPresenter. It records op "69" before anything
 * else, so this happens even for a null reply. A null reply gets the server-error toast, and a
 * null trade_info gets the order-error toast. Otherwise the trade is shown. The remark dialog
 * appears only when the buyer message or the service remark is non-empty and showRemarkByKey
 * accepts them.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.OrderDetails;
import com.telvodor.pda2.library.bean.TradeInfo;
import com.telvodor.pda2.library.view.IIOrderDetailsView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class OrderDetailCallback extends BasePresenter2<IIOrderDetailsView>.PresenterCallback<OrderDetails> {

    final OrderDetailPresenter presenter;

    OrderDetailCallback(OrderDetailPresenter presenter) {
        // The qualified super call binds this inner PresenterCallback to the presenter as its
        // enclosing instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(OrderDetails resp) {
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("69");
        if (resp == null) {
            presenter.mView.showLoadingView(false);
            presenter.mView.toast(presenter.getString(R.string.p_error_with_the_server));
            return;
        }
        presenter.mView.showLoadingView(false);

        // A non-null reply is expected to carry non-null data here.
        TradeInfo info = resp.data.trade_info;
        if (info != null) {
            presenter.mView.setOrderListData(info);
            Boolean show = presenter.showRemarkByKey(info.buyer_message, info.cs_remark);
            if (!TextUtils.isEmpty(info.buyer_message) || !TextUtils.isEmpty(info.cs_remark)) {
                if (show) {
                    // The format string receives, in order, the logistics number, the buyer
                    // message and the service remark. The dialog uses type -1.
                    String msg = String.format(presenter.getString(R.string.order_details_f_order_other_info), info.logistics_no, info.buyer_message, info.cs_remark);
                    presenter.mView.popConfirmDialog(-1, msg, true);
                }
            }
        } else {
            presenter.mView.toast(presenter.getString(R.string.order_details_f_order_error));
        }
    }
}
