/*
 * Handles the reply to a logistics update for SettingPresenter. On success it hides the loading
 * view and passes "k" with the JSON of the returned data, and "ak" with getCurrentTime(3), to the
 * repository's putAll. It then toasts success and refreshes the setting items. On error it only
 * hides the loading view and toasts the message.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.LogisticsResponse;
import com.telvodor.pda2.library.view.ISettingView;

class SettingLogisticsUpdateCallback extends BasePresenter2<ISettingView>.PresenterCallback<LogisticsResponse> {
    final SettingPresenter owner;

    SettingLogisticsUpdateCallback(SettingPresenter owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(LogisticsResponse response) {
        owner.mView.showLoadingView(false);

        owner.mRepository.putAll(new String[]{"k", BasePresenter2.toJson(response.data),
                "ak", owner.getCurrentTime(3)});

        owner.mView.toast(owner.getString(R.string.setting_f_update_successful));
        owner.mView.refreshSettingItems();
    }

    @Override
    public void onError(int code, String msg) {
        owner.mView.showLoadingView(false);
        owner.mView.toast(msg);
    }
}
