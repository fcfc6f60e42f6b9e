/*
 * Extends IPresenter with an item click hook by index and a call that finishes the on-shelves
 * operation.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IGoodsOnShelvesPresenter extends IPresenter {
    void onItemClick(int index);

    void goodsOnShelvesFinish();
}
