/*
 * Presenter contract that loads the purchase list and returns a boolean check for a given
 * position.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

/**
 * 到货管理
 */
public interface IArrivedGoodsPresenter extends IPresenter {

    void getPurchaseList();

    boolean getArrivedRight(int position);
}
