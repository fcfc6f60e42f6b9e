/*
 * Presenter contract that only declares the action code ACTION_EXIT, equal to 1.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ICrashSaleBillPresenter extends IPresenter{


    public static final int ACTION_EXIT = 1;

}
