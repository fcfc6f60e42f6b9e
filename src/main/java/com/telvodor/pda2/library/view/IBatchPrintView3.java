package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

/**
 * Declares only the error and printing-progress messages, with the same signatures IBatchPrintView
 * uses.
 */
public interface IBatchPrintView3 extends IView {

    void showErrorInfo(String errorInfo);

    void showPrintingInfo(String printResult);

}
