/*
 * Stores the printer hosts returned for the current logistics into the full logistics list, caches
 * that list as JSON under key k and refreshes the print view. mCurrentLogistics must be non-null;
 * loadLogisticsPrint sets it before creating this callback. On error only a toast is shown and the
 * cache is left unchanged.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.LogisticsPrintConfigResponse;
import com.telvodor.pda2.library.view.IBatchExamByBoxView;

import java.util.ArrayList;

class LogisticsSaveCallback
    extends BasePresenter2<IBatchExamByBoxView>.PresenterCallback<LogisticsPrintConfigResponse> {
  final BatchExamByBoxPresenter presenter;
  /**
   * Raw list of Logistics objects; each item is cast when read.
   */
  final ArrayList logisticsList;

  LogisticsSaveCallback(BatchExamByBoxPresenter presenter, ArrayList logisticsList) {
    presenter.super();
    this.presenter = presenter;
    this.logisticsList = logisticsList;
  }

  @Override public void handleSuccess(LogisticsPrintConfigResponse response) {
    for (Object item : logisticsList) {
      Logistics tempLogistics = (Logistics) item;
      // Every entry with the same logistics_no is updated, not only the first.
      if (tempLogistics.logistics_no.equals(presenter.mCurrentLogistics.logistics_no)) {
        tempLogistics.ip_address_list = response.data;
      }
    }
    presenter.mRepository.putString("k", BasePresenter2.toJson(logisticsList));
    presenter.mView.refreshView(201, presenter.mCurrentLogistics);
    presenter.mView.showLoadingView(false);
  }

  @Override public void onError(int errorCode, String message) {
    presenter.mView.showLoadingView(false);
    presenter.mView.toast(presenter.getString(R.string.examine_goods_operate_f_update_error));
  }
}
