/*
 * Extends IPresenter with a single keyword search call.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ISelectItemPresenter extends IPresenter {
    void search(String key);
}
