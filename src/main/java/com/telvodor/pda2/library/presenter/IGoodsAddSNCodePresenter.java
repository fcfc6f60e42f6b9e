/*
 * Extends IPresenter with one hook that receives the list index of a long-pressed item.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IGoodsAddSNCodePresenter extends IPresenter {
    void onItemLongClick(int index);
}
