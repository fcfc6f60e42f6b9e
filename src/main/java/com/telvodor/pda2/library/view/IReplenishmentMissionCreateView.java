/*
 * Callbacks that fill the replenishment-mission creation screen with a list of WarnInfo entries
 * and untyped initial values.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.WarnInfo;

import java.util.ArrayList;

public interface IReplenishmentMissionCreateView extends IView {

  void refreshListView(ArrayList<WarnInfo> pos);

  void initViewWithValue(Object... values);
}
