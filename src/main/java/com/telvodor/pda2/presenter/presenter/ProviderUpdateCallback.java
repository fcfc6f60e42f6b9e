/*
 * Handles the reply to the supplier-list request from the settings screen. On success it stores
 * the list and its refresh time, then refreshes the view. On error it hides loading and shows the
 * message.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ProviderResponse;
import com.telvodor.pda2.library.view.ISettingView;

class ProviderUpdateCallback extends BasePresenter2<ISettingView>.PresenterCallback<ProviderResponse> {
    final SettingPresenter owner;

    ProviderUpdateCallback(SettingPresenter owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(ProviderResponse response) {
        owner.mView.showLoadingView(false);

        // getCurrentTime(1) runs while the array is being built, so subtitle row 1 is already
        // replaced before putAll stores the list under "j" and the time under "ai".
        owner.mRepository.putAll(new String[]{"j", BasePresenter2.toJson(response.data),
                "ai", owner.getCurrentTime(1)});

        owner.mView.toast(owner.getString(R.string.setting_f_update_successful));
        owner.mView.refreshSettingItems();
    }

    @Override
    public void onError(int code, String msg) {
        owner.mView.showLoadingView(false);
        owner.mView.toast(msg);
    }
}
