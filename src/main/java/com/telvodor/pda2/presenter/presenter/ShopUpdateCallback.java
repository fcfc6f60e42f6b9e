/*
 * Handles the reply to the shop-list request from the settings screen. On success it stores the
 * list under "l" and the refresh time under "aj", which also replaces subtitle row 2, then shows a
 * toast and refreshes. On error it hides loading and shows the message.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ShopResponse;
import com.telvodor.pda2.library.view.ISettingView;

class ShopUpdateCallback extends BasePresenter2<ISettingView>.PresenterCallback<ShopResponse> {
    final SettingPresenter owner;

    ShopUpdateCallback(SettingPresenter owner) {
        // The owner is the enclosing instance that the inner PresenterCallback class requires.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(ShopResponse response) {
        owner.mView.showLoadingView(false);
        owner.mRepository.putAll(new String[]{"l", BasePresenter2.toJson(response.data),
                "aj", owner.getCurrentTime(2)});

        owner.mView.toast(owner.getString(R.string.setting_f_update_successful));
        owner.mView.refreshSettingItems();
    }

    @Override
    public void onError(int code, String msg) {
        owner.mView.showLoadingView(false);
        owner.mView.toast(msg);
    }
}
