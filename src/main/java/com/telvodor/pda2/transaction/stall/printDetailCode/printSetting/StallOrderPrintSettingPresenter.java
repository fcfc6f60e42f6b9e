/*
 * Starts the two template requests for the print settings screen, turning on the view's loading
 * state before each; the callback classes turn it off and hand results back to the view.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.printSetting;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.view.StallOrderPrintSettingView;

public final class StallOrderPrintSettingPresenter extends BasePresenter2<StallOrderPrintSettingView> {
    public StallOrderPrintSettingPresenter(StallOrderPrintSettingView view) {
        super(view);
    }

    // Gives the callbacks access to the protected view
    static StallOrderPrintSettingView viewOf(StallOrderPrintSettingPresenter presenter) {
        return presenter.mView;
    }

    public final void getTemplateTitle() {
        mView.showLoadingView(true);
        mRepository.queryPrintTemplateList(new TemplateTitlesCallback(this));
    }

    /**
     * recId comes from the title picked in the template dialog.
     */
    public final void getTemplate(String recId) {
        mView.showLoadingView(true);
        mRepository.queryPrintTemplate(recId, new TemplateResponseCallback(this));
    }
}
