/*
 * Presenter contract with two click handlers, for going to shelves and showing goods, plus a
 * scan-once flag setter.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IStorageGuideSowingPresenter extends IPresenter {

    void onClickGoTheshelves();

    void onClickShowGoodsList();

    void setIsScanOnce(boolean isScanOnce);
}
