/*
 * Presenter contract that searches a position and changes capacity for a whole position or for one
 * goods at a list index, with numbers passed as strings.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

import kotlin.jvm.functions.Function0;

public interface IWarehouseReplenishmentPresenter extends IPresenter {

    void searchPosition(String posNo);

    void changePositionCapacity(String upNum, String posIsChanged, String posNo);

    /**
     * childAt is a raw Kotlin Function0, a no-argument function the implementation can invoke to
     * obtain a value on demand.
     */
    void changeSingleGoodsCapacity(int pos, String upNum, String posIsChanged, Function0 childAt);
}
