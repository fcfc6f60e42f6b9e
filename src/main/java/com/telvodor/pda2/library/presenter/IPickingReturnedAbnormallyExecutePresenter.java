/*
 * Execution contract for abnormal pick returns: clear the current position, submit, and toggle a
 * scan-once flag.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IPickingReturnedAbnormallyExecutePresenter extends IPresenter {

    void clearCurrentPosition();

    void submit();

    void setScanOnce(boolean isScan);
}
