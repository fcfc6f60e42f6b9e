/*
 * Declares what a batch print screen reports. This covers an error text, printing progress, a
 * prompt for the next print, the selected default printer, and the printers tied to one Logistics
 * entry.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Logistics;

/**
 * 批量打印
 */

public interface IBatchPrintView extends IView {

    void showErrorInfo(String errorInfo);

    void showPrintingInfo(String printResult);

    void showPrintNextInfo();

    void showSelectedDefaultPrinterInfo(String defaultPrinterInfo);

    void showPrintersInfo(Logistics logistics);

}
