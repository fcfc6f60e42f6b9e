/*
 * Drives the employee performance screen through three repository requests. Each one shows the
 * loading view and gives its reply to a callback that hides it again. checkEmployee adds an
 * employee through EmployeeCallback. getStationTypeInfo loads stations through StationCallback.
 * performanceRegister registers through RegisterCallback, which resets the view on success. Scans
 * are forwarded to the view.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.view.IProcessPerformanceRegisterHomeView;

import java.util.List;

import org.json.JSONObject;

public final class ProcessPerformanceRegisterHomePresenter extends BasePresenter2<IProcessPerformanceRegisterHomeView> {
   public ProcessPerformanceRegisterHomePresenter( IProcessPerformanceRegisterHomeView view) {
      super(view);
   }

   public final void checkEmployee( String tempStr) {
      this.mView.showLoadingView(true);
      this.mRepository.checkEmployee(tempStr, new EmployeeCallback(this));
   }

   public final void getStationTypeInfo( List<Integer> employeeIds) {
      this.mView.showLoadingView(true);
      this.mRepository.queryEmployeeProcesses(employeeIds, new StationCallback(this));
   }

   @Override
   public void initWithData(Bundle bundle) {
      super.initWithData(bundle);
      // When getRights returns null, neither view flag is set. Otherwise each flag is set from
      // whether the rights object has the key.
      JSONObject rights = this.getRights(true);
      if (rights != null) {
         this.mView.performanceOverride(rights.has("pda_sales_oem_performance_override"));
         this.mView.blockOutboundExceptions(rights.has("pda_sales_oem_performance_override"));
      }

   }

   @Override
   public void onScanBarcode(String barcode) {
      // The base handler runs first, then the view gets the barcode if it is still attached.
      super.onScanBarcode(barcode);
      if (this.mView != null) {
         this.mView.onScanBarcode(barcode);
      }

   }

   public final void performanceRegister( List<Integer> employeeIds,  String customProcessStepId,  String uniqueNo, boolean isPrintLabel, boolean isAllowUnregSn) {
      this.mView.showLoadingView(true);
      this.mRepository.registerPerformance(employeeIds, customProcessStepId, uniqueNo, isPrintLabel, isAllowUnregSn, new RegisterCallback(this));
   }
}
