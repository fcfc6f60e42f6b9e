/*
 * Contract for an item-selection screen that receives untyped initial values and list refresh
 * requests.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface ISelectItemView extends IView {

  void refreshListView();

  void initWithValue(Object... values);
}
