/*
 * Handles the result of uploading the smart refund stock-in settings for
 * SmartRefundSettingPresenter. On success it hides the loading view, shows the saved toast and
 * calls endSelf on the view. On failure it first lets the base callback handle the error, then
 * writes the JSON captured before the save back under repository key a45.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.settting;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.setting.ISmartRefundSettingView;

class SaveCallback extends BasePresenter2<ISmartRefundSettingView>.PresenterCallback<Response> {
    final SmartRefundSettingPresenter presenter;
    /**
     * JSON that was stored under a45 before the new setting was written. It is an empty string if
     * nothing was stored, and init later treats that as no setting, so the view shows its
     * defaults.
     */
    final String savedValue;

    SaveCallback(SmartRefundSettingPresenter smartRefundSettingPresenter, String previousValue) {
        // PresenterCallback is an inner class of BasePresenter2, so its constructor needs the
        // enclosing presenter instance, which this qualified super call supplies.
        smartRefundSettingPresenter.super();
        this.presenter = smartRefundSettingPresenter;
        this.savedValue = previousValue;
    }

    @Override
    public void handleSuccess(Response response) {
        this.presenter.mView.showLoadingView(false);
        this.presenter.mView.toast(this.presenter.getString(R.string.p_save_success));
        this.presenter.mView.endSelf();
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        // restore the previous setting when the upload fails
        this.presenter.mRepository.putObject("a45", this.savedValue);
    }
}
