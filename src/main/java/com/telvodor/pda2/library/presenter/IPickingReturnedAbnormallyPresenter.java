/*
 * Extends IPresenter with one call that passes start and end dates as strings.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IPickingReturnedAbnormallyPresenter extends IPresenter {

    void setDateTime(String startDate, String endDate);
}
