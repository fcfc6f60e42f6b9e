/*
 * Handles the server reply to the first batch-weighing request. It stores the batch id, order
 * counts and both stockout lists on the presenter, and writes the order summary into view slots
 * 107 to 109. It then clears the first-step flag so that the next weighing call goes to step two.
 * An error vibrates the device before the shared error handling runs.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SalesBatchWeighResponse;
import com.telvodor.pda2.library.view.IGoodsWeightView;

/*package-local*/ class BatchWeighStepOneCallback extends BasePresenter2<IGoodsWeightView>.PresenterCallback<SalesBatchWeighResponse> {


    /**
     * Presenter whose package-visible fields this callback writes; presenter.super() binds the
     * inner callback instance to that same presenter.
     */
    final WeighGoodsPresenter outer;

    BatchWeighStepOneCallback(WeighGoodsPresenter presenter) {
        presenter.super();
        outer = presenter;
    }

    @Override
    public void handleSuccess(SalesBatchWeighResponse salesBatchWeighResponse) {
        outer.mView.showLoadingView(false);
        outer.mBatchId = salesBatchWeighResponse.data.batch_id;
        outer.mOrderSize = salesBatchWeighResponse.data.total_num;
        outer.mErrorOrderSize = salesBatchWeighResponse.data.except_num;
        outer.mStockoutList = salesBatchWeighResponse.data.stockout_list;
        outer.mStockoutErrorList = salesBatchWeighResponse.data.stockout_error_list;
        // With exceptions, for example total_num 10 and except_num 2, slot 107 gets the count
        // label, then 10, then the exception label, and slot 108 gets "2  >"; without exceptions
        // slot 108 is cleared.
        if (salesBatchWeighResponse.data.except_num != 0) {
            outer.mView.toast(outer.getString(R.string.goods_weighing_f_some_orders_are_abnormal));
            outer.mView.setText(107, outer.getString(R.string.goods_weighing_f_order_count_colon)
                    + salesBatchWeighResponse.data.total_num
                    + outer.getString(R.string.goods_weighing_f_exception_order_count_colon));
            outer.mView.setText(108, salesBatchWeighResponse.data.except_num + "  >");
        } else {
            outer.mView.setText(107, outer.getString(R.string.goods_weighing_f_order_count_colon)
                    + salesBatchWeighResponse.data.total_num);
            outer.mView.setText(108, "");
        }
        outer.mView.setText(109, outer.getString(R.string.p_affirm));
        // From now on WeighGoodsPresenter.weight() routes the next call to
        // finishBatchWeightStepTwo.
        outer.mIsBatchWeighStepFirst = false;
    }

    @Override
    public void onError(int ret, String message) {
        outer.mView.vibrateAlert();
        super.onError(ret, message);
    }
}
