/*
 * Handles the reply to a single-order weight submission. On success it records operation "71" and
 * toasts the weight in kilograms. When packer registration is on, it also shows the packer and
 * returned employee number in slot 104. It then resets the presenter for the next parcel. On
 * failure it asks for confirmation, shows a dialog or toasts, and in the last two cases also
 * resets.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SalesWeightResponse;
import com.telvodor.pda2.library.view.IGoodsWeightView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

/*package-local*/ class WeightSubmitCallback extends BasePresenter2<IGoodsWeightView>.PresenterCallback<SalesWeightResponse> {

    final WeighGoodsPresenter outer;

    /**
     * Request values kept so that a 5067 error can reopen the confirm dialog with the same values.
     */
    private final String weight;
    private final boolean isSubmit;
    private final String logicsNo;

    WeightSubmitCallback(WeighGoodsPresenter weighGoodsPresenter, String weight, boolean isSubmit, String logicsNo) {
        weighGoodsPresenter.super();
        outer = weighGoodsPresenter;
        this.weight = weight;
        this.isSubmit = isSubmit;
        this.logicsNo = logicsNo;
    }

    @Override
    public void handleSuccess(SalesWeightResponse salesWeightResponse) {
        outer.mView.showLoadingView(false);
        DCDBHelper.getInstants(outer.mView.getSelf()).addOp("71");
        outer.mView.toast3(weight + outer.getString(R.string.goods_weighing_f_kilogram), 0);
        if (outer.registerPackager) {
            outer.mView.setText(104, outer.packager + "/" + outer.getString(R.string.goods_weighing_f_job_number_colon) + salesWeightResponse.data.employeeNo);
        }
        outer.reset();
    }

    @Override
    public void onError(int ret, String message) {
        outer.mView.vibrateAlert();
        outer.mView.showLoadingView(false);
        if (isSubmit && ret == 5067) {
            StringBuilder sb = new StringBuilder(message);
            // Breaks the message after its first "?"; with no "?", indexOf gives -1 and the
            // newline goes at position 0.
            sb.insert(sb.indexOf("?") + 1, "\n");
            outer.mView.popConfirmWeightDialog(2, sb.toString(), logicsNo, weight);
        } else {
            if (ret == -10) {
                outer.mView.popConfirmDialog(ret, outer.getString(R.string.stock_query_f_data_processing_error_colon));
            } else {
                outer.mView.toast(message);
            }
            // Reached only when no confirm dialog opens; after a 5067 the logistics number, weight
            // and package stay on the presenter.
            outer.reset();
        }
    }

}
