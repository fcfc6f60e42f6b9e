/*
 * Presenter contract that adds one call, onOrderItemClick, taking an int position.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IAbnormalGoodsCheckPresenter extends IPresenter {
    void onOrderItemClick(int pos);
}
