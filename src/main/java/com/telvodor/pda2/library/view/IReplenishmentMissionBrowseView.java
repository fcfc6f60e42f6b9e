/*
 * Declares a mission browse screen filled from untyped values, with a list refresh and the code
 * DELETE 1.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IReplenishmentMissionBrowseView extends IView{
    void initWithValue(Object... values);
    void refreshListView();
    int DELETE=1;
}
