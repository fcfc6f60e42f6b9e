/*
 * Presenter contract to search details by a scanned number, set the scan type, and continue after
 * a successful pre-print.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IArrivalGoodsSortingPresenter extends IPresenter {

    void afterPrePrintSuccess();

    void searchDetail(String scan_no);

    void setScanType(String scanType);

    /**获取声音盒设置*/
    Boolean getIsSoundBox();
}
