/*
 * Handles the freshly fetched logistics list: it picks the entry whose logistics_id matches the
 * current order and makes its host list non-null. It then passes the whole list to
 * loadLogisticsPrint, which looks up the printer config.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.LogisticsResponse;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.view.IBatchExamByBoxView;

import java.util.ArrayList;

class LogisticsUpdateCallback
    extends BasePresenter2<IBatchExamByBoxView>.PresenterCallback<LogisticsResponse> {
  final BatchExamByBoxPresenter presenter;

  LogisticsUpdateCallback(BatchExamByBoxPresenter presenter) {
    presenter.super();
    this.presenter = presenter;
  }

  @Override public void handleSuccess(LogisticsResponse logisticsResponse) {
    presenter.mView.showLoadingView(false);
    // mCurrentBox must index a real order here.
    SortingOrder order = presenter.mOrderDetail.stockout_order_list.get(presenter.mCurrentBox);
    for (int i = 0, len = logisticsResponse.data.size(); i < len; i++) {
      Logistics logistics = logisticsResponse.data.get(i);
      // If several entries match, the last one is kept; if none match, mCurrentLogistics keeps its
      // earlier value.
      if (logistics.logistics_id == order.logistics_id) {
        presenter.mCurrentLogistics = logistics;
        if (logistics.ip_address_list == null) {
          logistics.ip_address_list = new ArrayList<>();
        }
      }
    }
    presenter.loadLogisticsPrint(logisticsResponse.data);
  }

  @Override public void onError(int errorCode, String message) {
    presenter.mView.showLoadingView(false);
    presenter.mView.toast(presenter.getString(R.string.examine_goods_operate_f_update_error));
  }
}
