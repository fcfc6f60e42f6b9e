/*
 * Login contract: initWithData seeds the user name, title index and serverSn. The button handler
 * carries the credentials, title section, and login and auto-login flags.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ILoginPresenter extends IPresenter{

    void initWithData(String userName, int titleIndex, String serverSn);

    void onClickLoginButton(String userName, String passWord, String titleSection, boolean isLogin, boolean isAutoLogin);


}
