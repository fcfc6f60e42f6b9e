/*
 * Exam-print contract. initWithData receives the order, print type, printer name and a print flag.
 * Printer choice, logistics loading, start and per-print retry are separate calls.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.ExamPrintType;
import com.telvodor.pda2.library.bean.SortingOrder;

public interface IExamPrintPresenter extends IPresenter {
    void initWithData(SortingOrder sortingOrder, ExamPrintType examPrintType, String printerName, boolean isPrint);
    void setDefaultPrinter(int position);
    void loadLogisticsData();
    void onRetryClick(int printNo);
    void start();
}
