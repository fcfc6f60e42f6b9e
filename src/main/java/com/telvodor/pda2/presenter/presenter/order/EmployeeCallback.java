/*
 * Takes the employee lookup reply started by ProcessPerformanceRegisterHomePresenter.checkEmployee
 * and hands the returned employee to the view's list.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.EmployeeInfo;
import com.telvodor.pda2.library.view.IProcessPerformanceRegisterHomeView;

public final class EmployeeCallback extends BasePresenter2<IProcessPerformanceRegisterHomeView>.PresenterCallback<DataResponse<EmployeeInfo>> {
   final ProcessPerformanceRegisterHomePresenter presenter;

   @Override
   public void handleSuccess(DataResponse<EmployeeInfo> resp) {
      this.presenter.mView.showLoadingView(false);
      // A null reply still hides the loading view but adds nothing. resp.data goes to the view as
      // it is, even when null.
      if (resp != null) {
         this.presenter.mView.addEmployee(resp.data);
      }

   }

   EmployeeCallback( ProcessPerformanceRegisterHomePresenter presenter) {
      // The qualified super call binds this inner PresenterCallback to the presenter as its
      // enclosing instance.
      presenter.super();
      this.presenter = presenter;
   }
}
