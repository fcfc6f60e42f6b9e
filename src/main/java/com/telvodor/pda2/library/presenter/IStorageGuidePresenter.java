/*
 * Presenter contract that queries an order's goods, with a refresh flag, handles item clicks, and
 * takes a sowing flag.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IStorageGuidePresenter extends IPresenter {

    void queryOrderGoods(Boolean refresh, String orderNo);
    void onItemCick(int position);
    /**
     * Despite its get prefix, this method takes a boolean and returns nothing.
     */
    void getIsUseSowing(boolean isUseSorting);
}
