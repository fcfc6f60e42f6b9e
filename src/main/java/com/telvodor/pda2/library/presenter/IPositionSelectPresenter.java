/*
 * Tracks checked items by position. changeShowZeroState takes no argument, so the new state must
 * come from the implementation.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IPositionSelectPresenter extends IPresenter{

    void onCheckedChanged(int position, boolean isChecked);

    void changeShowZeroState();

}
