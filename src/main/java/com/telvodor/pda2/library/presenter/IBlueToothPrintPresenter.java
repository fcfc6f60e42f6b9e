/*
 * Presenter contract to go back, edit info, and save the current device by its address string.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IBlueToothPrintPresenter extends IPresenter {
    /**
     * 返回至普通打印界面
     *
     * @return
     */
    boolean backToPre();

    void clickEditInfo();

    void saveCurrentDeviceInfo(String address);
}
