/*
 * Batch print contract: setPrintList supplies LogisticsInfo entries, setAdditionalParams supplies
 * a string map, and sendPrintMessage sends.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.LogisticsInfo;

import java.util.List;
import java.util.Map;

/**
 * 批量打印presenter
 */
public interface IBatchPrintPresenter3 extends IPresenter {
    void sendPrintMessage();
    void setPrintList(List<LogisticsInfo> printList);
    void setAdditionalParams(Map<String, String>additionalParams);
}
