/*
 * Declares a filter screen for large-order picking. It has one SETTING id, a show-or-hide call for
 * the condition text, and menu setup by title.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IBigOrderPickingFilterView extends IView {

    public static final int SETTING = 1;

    void initConditionFilterView(boolean isShow, String text);

    void initMenuItems(String title);
}
