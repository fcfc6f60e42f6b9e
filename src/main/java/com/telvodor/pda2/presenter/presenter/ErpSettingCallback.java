/*
 * Receives the reply to the ERP settings request sent by LoginPresenter.cacheData. Success saves
 * the returned data through ErpSettings. Both success and failure increment the presenter's shared
 * counter and call finishCache, which ends login once enough replies have arrived.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ErpSettingResponse;
import com.telvodor.pda2.library.view.ILoginView;
import com.telvodor.pda2.prefs.ErpSettings;

class ErpSettingCallback extends BasePresenter2<ILoginView>.PresenterCallback<ErpSettingResponse> {
    final LoginPresenter presenter;

    ErpSettingCallback(LoginPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(ErpSettingResponse response) {
        ErpSettings.saveSettings(presenter.mView.getSelf(), response.data);
        presenter.mCacheNumber++;
        presenter.finishCache();
    }

    @Override
    public void onError(int code, String message) {
        // A failure is counted but does not set mCacheHasError, so on its own it never makes
        // finishCache report an error.
        presenter.mCacheNumber++;
        presenter.finishCache();
    }
}
