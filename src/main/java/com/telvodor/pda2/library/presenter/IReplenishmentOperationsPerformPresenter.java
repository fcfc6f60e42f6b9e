/*
 * Replenishment execution contract: edit detail quantities as text, create a transfer order with
 * or without auto-submit, and toggle automatic move-up.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail;

public interface IReplenishmentOperationsPerformPresenter extends IPresenter {
    int SUBMIT = 1;

    void changeGoodsNum(ReplenishmentMissionDetail item, String s);

    void createTransferOrder(boolean isAutoSubmit);

    void changeAutoMoveUp(boolean isChecked);

}
