/*
 * Adds an int mode switch to the base goods-list view contract.
 */
package com.telvodor.pda2.library.view;

public interface IInspectionReturnGoodsView extends IBaseGoodsListView{
    void showMode(int mode);
}
