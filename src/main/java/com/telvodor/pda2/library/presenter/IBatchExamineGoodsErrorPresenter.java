/*
 * Presenter contract with one call for a short or long press on a goods row.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IBatchExamineGoodsErrorPresenter extends IPresenter {

    void onGoodsItemClick(int index, boolean isLongClick);


}
