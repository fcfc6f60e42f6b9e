/*
 * Takes the process-station reply started by getStationTypeInfo and passes the returned station
 * list to the view.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.StationInfo;
import com.telvodor.pda2.library.view.IProcessPerformanceRegisterHomeView;

import java.util.ArrayList;

public final class StationCallback extends BasePresenter2<IProcessPerformanceRegisterHomeView>.PresenterCallback<DataResponse<ArrayList<StationInfo>>> {
   final ProcessPerformanceRegisterHomePresenter presenter;

   @Override
   public void handleSuccess(DataResponse<ArrayList<StationInfo>> resp) {
      this.presenter.mView.showLoadingView(false);
      // A null reply hides the loading view but leaves the stations unchanged. resp.data is passed
      // on even when null.
      if (resp != null) {
         this.presenter.mView.refreshStation(resp.data);
      }

   }

   StationCallback( ProcessPerformanceRegisterHomePresenter presenter) {
      // The qualified super call binds this inner PresenterCallback to the presenter as its
      // enclosing instance.
      presenter.super();
      this.presenter = presenter;
   }
}
