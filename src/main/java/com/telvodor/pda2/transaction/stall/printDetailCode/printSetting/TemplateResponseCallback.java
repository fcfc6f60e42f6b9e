/*
 * Handles a fetched print template: stops the loading state, stores the template's json under the
 * settings key "template", then calls the view's updateLastPage.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.printSetting;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.PrintTemplate;
import com.telvodor.pda2.library.view.StallOrderPrintSettingView;

import app.prefs.SettingsManager;

public final class TemplateResponseCallback
        extends BasePresenter2<StallOrderPrintSettingView>.PresenterCallback<DataResponse<PrintTemplate>> {
    final StallOrderPrintSettingPresenter owner;

    TemplateResponseCallback(StallOrderPrintSettingPresenter presenter) {
        // The qualified super call binds this inner callback to the presenter instance it belongs
        // to.
        presenter.super();
        owner = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<PrintTemplate> dataResponse) {
        StallOrderPrintSettingPresenter.viewOf(owner).showLoadingView(false);
        // Loading is cleared even when the response or its data is null; in that case nothing is
        // saved and updateLastPage is not called.
        if (dataResponse != null) {
            PrintTemplate printTemplate = dataResponse.data;
            if (printTemplate != null) {
                SettingsManager.getInstance().put("template", printTemplate.json);
                StallOrderPrintSettingPresenter.viewOf(owner).updateLastPage();
            }
        }
    }
}
