/*
 * Contract for batch weighing errors: show the BatchWeighOrder list and show or hide the summary
 * through a boxed Boolean. The codes are 1 and 1 << 1, which is 2.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.BatchWeighOrder;

import java.util.List;

public interface IWeighBatchErrorView extends IView {

    int TOTAL_NUM = 0x00000001;
    int ERROR_NUM = 1 << 1;

    void showTradeList(List<BatchWeighOrder> orders);

    void isShowSummaryView(Boolean isShow);
}
