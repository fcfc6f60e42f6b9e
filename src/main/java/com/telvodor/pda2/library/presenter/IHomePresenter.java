/*
 * Home contract exposing the user name, grouped operation lists with their titles, and a
 * checkRight pass that takes nested operation lists and returns nested operation lists.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.HomeOperate;

import java.util.List;

public interface IHomePresenter extends IPresenter {

    void updateInformation();

    String getUserName();

    List<List<HomeOperate>> getOperateList();

    List<String> getTitles();

    List<List<HomeOperate>> checkRight(List<List<HomeOperate>> operateList);
}
