/*
 * Standalone contract, not extending IPresenter, for choosing a package and confirming a password
 * with a no-argument callback.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.library.bean.NewPackageInfo;

import kotlin.jvm.functions.Function0;

public interface IExamineGoodsPresenter {

    void onSelectPackage(NewPackageInfo item);

    void confirmPassword(String password, Function0<Void> callback);

}
