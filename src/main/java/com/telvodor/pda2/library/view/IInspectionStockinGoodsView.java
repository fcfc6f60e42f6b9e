/*
 * Extends the goods-list view with a mode switch, untyped initial values, a position picker fed a
 * string array, and code 3.
 */
package com.telvodor.pda2.library.view;

public interface IInspectionStockinGoodsView extends IBaseGoodsListView{
    void showMode(int mode);
    void initialValue(Object... values);
    void popPositionSelectDialog(String[] strings);
    int POSITION=3;
}
