/*
 * Presenter contract for a settings screen: the view passes in the device name, mark, boot type
 * and password, forwards item clicks by adapter position, and can ask whether the screen is
 * quitting.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ISettingPresenter extends IPresenter {

    void onSettingItemClick(int adapterPosition);

    void initWithData(String devName, int mark, int bootType, String psw);

    boolean getIsQuitting();
}
