/*
 * On success, passes the ERP settings in the response to ErpSettings.saveSettings, with the main
 * view's own object as the first argument. No error handler is overridden here.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ErpSettingResponse;
import com.telvodor.pda2.library.view.IMainView;
import com.telvodor.pda2.prefs.ErpSettings;

class MainErpSettingCallback extends BasePresenter2<IMainView>.PresenterCallback<ErpSettingResponse> {
    final MainPresenter presenter;

    MainErpSettingCallback(MainPresenter p) {
        p.super();
        presenter = p;
    }

    @Override
    public void handleSuccess(ErpSettingResponse response) {
        ErpSettings.saveSettings(presenter.mView.getSelf(), response.data);
    }
}
