/*
 * Presenter contract for batch exam printing. initOrdersInfo takes the SortingOrder list and a
 * setting mode string, and the other calls handle the next order and the next and retry buttons.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.List;

public interface IBatchExamPrintPresenter extends IPresenter {

    public void examNextOrder();
    public void onClickNextButton();

    public void onClickRetryButton();

    public void initOrdersInfo(List<SortingOrder> sortingOrderList,String mSettingMode);
}
