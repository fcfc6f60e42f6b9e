/*
 * Receives the template title list, stops the loading state and passes a non-null list to the
 * view, which stores it and opens the template picker.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.printSetting;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.TemplateTitle;
import com.telvodor.pda2.library.view.StallOrderPrintSettingView;

import java.util.ArrayList;

public final class TemplateTitlesCallback
        extends BasePresenter2<StallOrderPrintSettingView>.PresenterCallback<DataResponse<ArrayList<TemplateTitle>>> {
    final StallOrderPrintSettingPresenter owner;

    TemplateTitlesCallback(StallOrderPrintSettingPresenter presenter) {
        presenter.super();
        owner = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<ArrayList<TemplateTitle>> dataResponse) {
        StallOrderPrintSettingPresenter.viewOf(owner).showLoadingView(false);
        if (dataResponse != null) {
            ArrayList<TemplateTitle> titles = dataResponse.data;
            // A null response or data leaves the fragment's cached list empty, so the next
            // template tap requests the list again.
            if (titles != null) {
                StallOrderPrintSettingPresenter.viewOf(owner).setTemplateTileList(titles);
            }
        }
    }
}
