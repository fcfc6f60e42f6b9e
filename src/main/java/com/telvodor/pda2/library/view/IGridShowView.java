/*
 * Declares a home grid screen that is filled from an untyped value array and can update one item's
 * guide badge, count and red flag.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IGridShowView extends IView{
    String SHOW_VERSION_CODE="93";
    void initWithValue(Object... values);

    /**
     * 更新 主页功能 的条目
     */
    void showGuideInItem(int id, String showType, boolean isRed, String newNum);
}
