/*
 * Passes the GlobalSettingsView to BasePresenter2 and forwards initWithData unchanged, adding no
 * logic of its own; the fragment names this class through getPresenterKey.
 */
package com.telvodor.pda2.transaction.order.globalSettings;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.view.GlobalSettingsView;

public final class GlobalSettingsPresenter extends BasePresenter2<GlobalSettingsView> {

    public GlobalSettingsPresenter(GlobalSettingsView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle initValues) {
        super.initWithData(initValues);
    }
}
