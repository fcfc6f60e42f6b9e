/*
 * Declares a position query screen with a keyword search, a refresh from a plain List and four int
 * codes 1 to 4.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

import java.util.List;

public interface IQueryPositionView extends IView{
    void searchBtnClick(String keyword);
    void refreshList(List positions);
    int ALL_POSITION=1;
    int GOODS_POSITION=2;
    int ALL_NULL_POSITION=3;
    int NO_DEFAULT_NULL_POSITION=4;
}
