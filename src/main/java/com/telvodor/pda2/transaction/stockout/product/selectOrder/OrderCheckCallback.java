/*
 * Handles the server's answer to a stock-out order check by hiding the loading view, then either
 * opening the next screen with the checked process id or showing the response message as a toast.
 * The presenter creates one per check in stockOutProductOrderCheck and reads its view through that
 * presenter.
 */
package com.telvodor.pda2.transaction.stockout.product.selectOrder;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.ProductOrderCheckResult;
import com.telvodor.pda2.library.view.ProductStockOutOrderSelectView;

import androidx.core.os.BundleKt;

import kotlin.TuplesKt;

public final class OrderCheckCallback extends
    BasePresenter2<ProductStockOutOrderSelectView>.PresenterCallback<DataResponse<ProductOrderCheckResult>> {

  private final ProductStockOutOrderSelectPresenter presenter;

  OrderCheckCallback(ProductStockOutOrderSelectPresenter presenter) {
    // The base callback is an inner class of BasePresenter2, so it has to be built on an enclosing
    // presenter instance; this ties it to the same presenter stored below.
    presenter.super();
    this.presenter = presenter;
  }

  @Override
  public void handleSuccess(DataResponse<ProductOrderCheckResult> response) {
    presenter.getOrderSelectView().showLoadingView(false);
    // A null response or null data only hides the loading view; no screen change and no message
    // follow.
    if (response != null && response.data != null) {
      ProductOrderCheckResult result = response.data;
      if (result.check) {
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to("process_id", result.process_id));
        presenter.getOrderSelectView().goFragmentSafe(257, bundle);
      } else {
        // A failed check shows the response's message, not anything from the result data.
        presenter.getOrderSelectView().toast(response.message);
      }
    }
  }
}
