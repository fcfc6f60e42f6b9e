/*
 * Searches inspections by keyword and barcode. startInspectionReturn takes untyped varargs, so the
 * implementation defines their order.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IInspectionReturnPresenter extends IPresenter {
    void getInspectionList(String keyword, String searchBarcode);

    void startInspectionReturn(Object... objects);
}
