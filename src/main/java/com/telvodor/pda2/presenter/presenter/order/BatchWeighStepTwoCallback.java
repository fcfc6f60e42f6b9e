/*
 * Handles the reply to the second batch-weighing request, which closes a batch with an end
 * logistics number and a weight. On success it records an operation, clears the package, batch id,
 * logistics number and weight so the presenter is back at step one, and resets the view. When the
 * batch still has exceptions, it also opens fragment 1 with the error summary. On failure it picks
 * among a weight-confirm dialog, a data-processing dialog and a plain toast.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;
import android.os.Parcelable;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SalesBatchWeighResponse;
import com.telvodor.pda2.library.view.IGoodsWeightView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import java.util.ArrayList;

/*package-local*/ class BatchWeighStepTwoCallback extends BasePresenter2<IGoodsWeightView>.PresenterCallback<SalesBatchWeighResponse> {

    final WeighGoodsPresenter outer;

    /**
     * Request values kept so that a 5067 error can reopen the confirm dialog with the same weight
     * and logistics number.
     */
    private final String weight;
    private final boolean isSubmit;
    private final String logicsNo;

    BatchWeighStepTwoCallback(WeighGoodsPresenter presenter, String weight, boolean isSubmit, String logicsNo) {
        presenter.super();
        outer = presenter;
        this.weight = weight;
        this.isSubmit = isSubmit;
        this.logicsNo = logicsNo;
    }

    @Override
    public void handleSuccess(SalesBatchWeighResponse salesBatchWeighResponse) {
        outer.mView.showLoadingView(false);
        DCDBHelper.getInstants(outer.mView.getSelf()).addOp("71");
        outer.mCurrentPackageInfo = null;
        outer.mBatchId = 0;
        outer.mStockoutErrorList = salesBatchWeighResponse.data.stockout_error_list;
        // Sends the next weight() call back to finishBatchWeightStepOne.
        outer.mIsBatchWeighStepFirst = true;
        outer.mLogistics = "";
        outer.mWeight = "";
        outer.mView.toast3(weight + outer.getString(R.string.goods_weighing_f_kilogram), 0);
        outer.mView.reset();

        if (salesBatchWeighResponse.data.except_num != 0) {
            Bundle data = new Bundle();
            // The order count comes from step one's mOrderSize; only the exception count comes
            // from this reply.
            data.putInt("total_num", outer.mOrderSize);
            data.putInt("error_num", salesBatchWeighResponse.data.except_num);
            // true marks arrival after a finished weighing; goErrorFragment passes false for the
            // same key.
            data.putBoolean("finshWeight", true);
            data.putParcelableArrayList("stockout_error_list", (ArrayList<? extends Parcelable>) outer.mStockoutErrorList);
            outer.mView.goFragmentSafe(1, data);
        }
    }

    @Override
    public void onError(int ret, String message) {
        outer.mView.vibrateAlert();
        outer.mView.showLoadingView(false);
        // Only a submit that fails with 5067 becomes a confirm dialog of type 3 (single weighing
        // uses 2); the message is split after its first "?", and without a "?" indexOf gives -1,
        // so the newline goes at position 0.
        if (isSubmit && ret == 5067) {
            StringBuilder sb = new StringBuilder(message);
            sb.insert(sb.indexOf("?") + 1, "\n");
            outer.mView.popConfirmWeightDialog(3, sb.toString(), logicsNo, weight);
        } else if (ret == -10) {
            outer.mView.popConfirmDialog(ret, outer.getString(R.string.stock_query_f_data_processing_error_colon));
        } else {
            outer.mView.toast(message);
        }
    }
}
