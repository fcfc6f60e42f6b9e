/*
 * Starts product stock-out from a scanned order barcode: the scan is echoed into the order field
 * and checkStockoutProcess is called with a CheckOrderCallback. The callback hides the loading
 * view and ignores a null response or null data. A passing check opens the confirm page with
 * process_id, and a failing one toasts the server message.
 */
package com.telvodor.pda2.transaction.stockout.product.home;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.ProductOrderCheckResult;
import com.telvodor.pda2.library.view.ProductStockOutView;

import androidx.core.os.BundleKt;

import kotlin.TuplesKt;

public final class ProductStockOutPresenter extends BasePresenter2<ProductStockOutView>{

    public ProductStockOutPresenter(ProductStockOutView mView) {
        super(mView);
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        if (barcode!=null){
            mView.setProductOrder(barcode);
            queryProductOrder(barcode);
        }
    }
    /**
     * Static nested, so it keeps the presenter in a field and binds the inherited inner
     * PresenterCallback to it through presenter.super().
     */
    private static class CheckOrderCallback extends BasePresenter2<ProductStockOutView>.PresenterCallback<DataResponse<ProductOrderCheckResult>>{

        final ProductStockOutPresenter presenter;

        CheckOrderCallback(ProductStockOutPresenter presenter) {
            presenter.super();
            this.presenter = presenter;
        }

        @Override
        public void handleSuccess(DataResponse<ProductOrderCheckResult> response) {
            presenter.mView.showLoadingView(false);
            // Both null exits come after the loading view is hidden, so the screen is left idle
            // with nothing else changed.
            if (response==null){
                return;
            }
            ProductOrderCheckResult result=response.data;
            if (result==null){
                return;
            }
            if (result.check) {
                presenter.mView.setProductOrder("");
                // The order field is cleared before opening page 257, and process_id is the key
                // that ProductOrderStockOutPresenter.initWithData reads to load the order.
                presenter.mView.goFragmentSafe(ProductStockOutView.CONFIRM_PRODUCT_ORDER,
                        BundleKt.bundleOf(
                        TuplesKt.to("process_id",result.process_id)
                        ));
            }else{
                presenter.mView.toast(response.message);
            }
        }
    }

    public void queryProductOrder(final String productOrder){
        mView.showLoadingView(true);
        // The first argument is passed as null. handleSuccess hides the loading view that is shown
        // here.
        mRepository.checkStockoutProcess(null,productOrder, new CheckOrderCallback(this));
    }
}
