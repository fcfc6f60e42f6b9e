/*
 * Declares a receipt printing screen. It has stop and retry ids, and one call shows progress text
 * with a flag for whether printing is ready to finish.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

/**
 *
 * 打印凭证界面
 */

public interface ICrashSalePrintReceiptsView extends IView {

    public final static int CLICK_STOP = 1;
    public final static int CLICK_RETRY = 2;

    void showPrintingInfo(String showText, boolean readyFinish);
}
