/*
 * Loads replenishment warnings, sets the replenishment type, cancels selections by position, and
 * builds a mission from a WarnInfo list; DELETRE is its only code.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.WarnInfo;

import java.util.ArrayList;

public interface IReplenishmentWarningBrowsePresenter extends IPresenter {
    int DELETRE = 1;

    void loadingWarning();

    void createReplenishmentMission(ArrayList<WarnInfo> warn_strb);

    void setCurrentReplenishmentType(int replenishmentType);

    void cancelSelectWarning(int position);
}
