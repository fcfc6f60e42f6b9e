/*
 * One callback that returns nothing despite its get prefix; through it the caller passes the list
 * of version update log entries to the screen.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.VersionUpdateLogInfo;

import java.util.List;

public interface IShowUpdateLogView extends IView {
    void getRefreshData(List<VersionUpdateLogInfo> logInfos);
}
