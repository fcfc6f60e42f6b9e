/*
 * Declares an exam print screen. It shows the current action text, a printer list with the index
 * to highlight, and result and error messages.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Host;

import java.util.List;

public interface IExamPrintView extends IView{

    void showCurrentDoingInfo(String startPrintText);

    void showPrinterList(List<Host> printers, int targetIndex);

    void showResultInfo(String msg);

    void showErrorInfo(String msg);
}
