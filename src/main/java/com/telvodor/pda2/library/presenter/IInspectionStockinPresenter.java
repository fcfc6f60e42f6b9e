/*
 * Searches inspections by start time, end time and barcode. startInspectionStockin takes untyped
 * varargs, so argument order and types go unchecked at compile time.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IInspectionStockinPresenter extends IPresenter {
    void getInspectionList(String startTime, String endTime, String searchBarcode);

    void startInspectionStockin(Object... objects);
}
