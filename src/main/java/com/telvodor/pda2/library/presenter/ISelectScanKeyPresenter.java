/*
 * Extends IPresenter with one call that receives a mobile type as an int.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ISelectScanKeyPresenter extends IPresenter {
    void onSelectMobileType(int type);
}
