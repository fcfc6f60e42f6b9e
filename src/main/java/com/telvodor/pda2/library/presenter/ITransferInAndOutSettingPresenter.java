/*
 * Presenter contract that saves six boolean settings, with codes 0 and 1 telling transfer out from
 * transfer in.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ITransferInAndOutSettingPresenter extends IPresenter {
    public final int TRANSFER_OUT = 0;
    public final int TRANSFER_IN = 1;

    /**
     * All six parameters are Boolean wrappers, so any of them may be null and unboxing a null one
     * throws.
     */
    void saveSetting(Boolean isTransfer,Boolean haveZero, Boolean showDetail, Boolean isThermal,Boolean showLog,Boolean haveSn);
}
