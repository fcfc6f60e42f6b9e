/*
 * Declares three print exam screen states: exam in progress, exam finished, and after a failed
 * submit.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IBatchExamPrintView extends IView {

    void showViewExaming(String title);

    void showViewFinishExam(String messageVal);

    /**
     * The isLast flag marks the failed submit as the final one.
     */
    void showViewAfterSubmitFail(String mess,boolean isLast);
}
