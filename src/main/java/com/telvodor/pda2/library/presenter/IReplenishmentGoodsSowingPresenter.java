/*
 * Sowing contract that edits replenishment detail quantities as text and toggles scan-once with a
 * boxed Boolean, which may be null.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail;

public interface IReplenishmentGoodsSowingPresenter extends IPresenter {
    int SUBMIT = 1;

    void changeGoodsNum(ReplenishmentMissionDetail item, String s);

    void setScanOnce(Boolean isScan);
}
