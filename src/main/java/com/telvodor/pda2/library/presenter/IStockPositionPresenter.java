/*
 * Presenter contract that the view notifies of module, position and show-empty changes, and asks
 * to search positions or to submit a count or a from-to transfer.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

//仓库-查询库位
public interface IStockPositionPresenter extends IPresenter {
    void onOperateModuleChanged(int operateModule, String posNo);

    void onPosChanged(String posNo);

    void onCheckedChanged(boolean enableShowEmpty);

    void searchPosition();

    void onInventorySubmit(String oType);

    void onTransferSubmit(String fromPosition, String toPosition);

}
