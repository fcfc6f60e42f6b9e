/*
 * Handles the printer config fetched for a logistics object that had no hosts. An empty result
 * only speaks a prompt to configure a printer. Otherwise the hosts are cached, attached to
 * mCurrentLogistics and the order is printed through showLogisticsPrintList. All handling is in
 * onSuccess, and neither path touches the loading view.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.LogisticsPrintConfigResponse;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.view.IBatchExamByBoxView;

import app.util.collect.ListUtils;

class PrintConfigCallback
    extends BasePresenter2<IBatchExamByBoxView>.PresenterCallback<LogisticsPrintConfigResponse> {
  final BatchExamByBoxPresenter presenter;
  final SortingOrder order;

  PrintConfigCallback(BatchExamByBoxPresenter presenter, SortingOrder order) {
    presenter.super();
    this.presenter = presenter;
    this.order = order;
  }

  @Override public void handleSuccess(LogisticsPrintConfigResponse response) {
  }

  @Override public void onSuccess(LogisticsPrintConfigResponse printConfig) {
    if (ListUtils.isEmpty(printConfig.data)) {
      presenter.mView.speak(presenter.getString(R.string.examine_goods_operate_f_configure_printer));
    } else {
      presenter.saveLogisticsPrint(printConfig.data);
      // Attached after caching so showLogisticsPrintList sees the new hosts.
      presenter.mCurrentLogistics.ip_address_list = printConfig.data;
      presenter.showLogisticsPrintList(order);
    }
  }

  @Override public void onError(int errorCode, String message) {
    presenter.mView.toast(presenter.getString(R.string.examine_goods_operate_f_update_error));
  }
}
