/*
 * Browses replenishment tasks: option and detail clicks by position, warehouse switching, and a
 * show-all toggle. The three delete codes run from 0 to 2.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Warehouse;

public interface IReplenishmentMissionBrowsePresenter extends IPresenter {
    int DELETE_TASK = 0, DELETE_CANCEL = 1, DELETE_SUBMIT = 2;

    void onOptClick(int position);

    void onDetailClick(int position);

    void onChangeWarehouse(Warehouse warehouse);

    void showAll(boolean showZeroWarehouse);
}
