/*
 * Separate-by-box contract: arguments arrive as a Bundle, a table is set by number and code, and
 * hooks cover restart, print finish and exam-print dialog close.
 */
package com.telvodor.pda2.library.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IPickingSeparateByBoxPresenter extends IPresenter {

    void onRestartButtonClick();

    void setTable(String tableNo, String tableCode);

    void afterPrintFinished();

    void afterExamPrintDialogClose();

    void initWithArguments(Bundle arguments);
}
