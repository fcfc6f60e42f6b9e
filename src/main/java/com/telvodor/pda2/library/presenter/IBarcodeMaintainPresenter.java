/*
 * Presenter contract for barcode upkeep: button handlers, showing the goods list, resetting the
 * search type, and searching goods by code at a position.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IBarcodeMaintainPresenter extends IPresenter {

    void onCleanBtnClick();

    void showGoodsList();

    void restoreSearchType();

    void onNextBtnClick();

    void searchGoods(String code, int position);
}
