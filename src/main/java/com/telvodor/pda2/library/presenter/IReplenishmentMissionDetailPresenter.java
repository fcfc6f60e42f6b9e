/*
 * Extends IPresenter with a single no-argument call that receives the task.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IReplenishmentMissionDetailPresenter extends IPresenter {
    void receiveTask();
}
