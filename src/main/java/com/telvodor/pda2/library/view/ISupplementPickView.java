/*
 * Contract for supplementary picking. It covers box-pick mode by position, showing and refreshing
 * the goods list, a retry dialog with a count and cancel flag, and batch print or exam dialogs
 * over SortingOrder lists.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.List;

public interface ISupplementPickView extends IView {
    /**
     * The codes are 1, 2 and 3.
     */
    int PRINT = 1;
    int SEPARATE = 2;
    int EXAM = 3;


    void setBoxPickMode(int position);

    void showListView(List<Goods> data);

    void refreshList(int position);

    void showRetryDialog(final boolean isShow, final String strRetryNum, final boolean isCancelable);

    void popBatchPrintDialog(List<SortingOrder> orderList);

    void popBatchExamDialog(final String spec, List<SortingOrder> orderlList);
}
