/*
 * Presenter contract that finishes replenishment for a list position and moves on to shelving.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IStockReplenishmentPresenter extends IPresenter{
    void replenishmentFinish(int position);

    void goToOnTheShelf();
}
