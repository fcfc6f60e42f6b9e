/*
 * Creates a replenishment mission from an automatic flag and a time range passed as text.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IReplenishmentMissionCreatePresenter extends IPresenter {
    void createReplenishmentMission(boolean isAutomatic, String timeRange);
}
