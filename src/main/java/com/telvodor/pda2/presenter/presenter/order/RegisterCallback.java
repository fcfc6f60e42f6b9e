/*
 * Takes the reply to performanceRegister. A non-null reply shows a fixed toast and resets the view
 * for the next registration.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.IProcessPerformanceRegisterHomeView;

public final class RegisterCallback extends BasePresenter2<IProcessPerformanceRegisterHomeView>.PresenterCallback<DataResponse<String>> {
   final ProcessPerformanceRegisterHomePresenter presenter;

   @Override
   public void handleSuccess(DataResponse<String> resp) {
      this.presenter.mView.showLoadingView(false);
      // A null reply only hides the loading view, and the form keeps its input.
      if (resp != null) {
         this.presenter.mView.toast("登记成功");
         this.presenter.mView.reset();
      }

   }

   RegisterCallback( ProcessPerformanceRegisterHomePresenter presenter) {
      // Binds this inner PresenterCallback to the presenter as its enclosing instance.
      presenter.super();
      this.presenter = presenter;
   }
}
