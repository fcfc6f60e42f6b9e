/*
 * Handles the answer to a production-order check. It first clears the loading state, then either
 * opens the next page with the order's process_id in a bundle or shows the message returned with
 * the answer.
 */
package com.telvodor.pda2.transaction.stockin.product.selectOrder;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.ProductOrderCheckResult;
import com.telvodor.pda2.library.view.ProductStockInOrderSelectView;

import androidx.core.os.BundleKt;

import kotlin.TuplesKt;

public final class OrderCheckCallback extends BasePresenter2<ProductStockInOrderSelectView>
        .PresenterCallback<
        DataResponse<ProductOrderCheckResult>> {

    private final ProductStockInOrderSelectPresenter presenter;

    /*package*/ OrderCheckCallback(
            ProductStockInOrderSelectPresenter presenter) {
        // The qualified super call makes the given presenter the enclosing instance of this inner
        // PresenterCallback.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(final DataResponse<ProductOrderCheckResult> response) {
        presenter.getOrderSelectView().showLoadingView(false);

        // A null response or null data only clears the loading view; no message is shown.
        final ProductOrderCheckResult result = (response != null) ? response.data : null;
        if (result != null) {
            if (result.check) {
                final Bundle bundle = BundleKt.bundleOf(
                        TuplesKt.to("process_id", result.process_id)
                );
                // Passes 257 and a bundle holding only process_id to goFragmentSafe.
                presenter.getOrderSelectView().goFragmentSafe(257, bundle);
            } else {
                // response cannot be null here, because result was taken from it.
                presenter.getOrderSelectView().toast(response.message);
            }
        }
    }
}
