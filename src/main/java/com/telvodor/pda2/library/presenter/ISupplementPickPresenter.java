/*
 * Presenter contract with a remove-task call, a per-position quantity setter taking a string, and
 * finish calls for exam, check, print and all.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ISupplementPickPresenter extends IPresenter {
    void removeTask();

    void setGoodsNum(int pos,String num);

    void examFinish();

    void checkFinish();

    void printFinish();

    void finishAll();


}
