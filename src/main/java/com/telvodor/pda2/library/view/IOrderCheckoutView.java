/*
 * Extends the goods-list view with a button toggle, a list refresh by item index, an edit-dialog
 * check and codes 3 and 4.
 */
package com.telvodor.pda2.library.view;

public interface IOrderCheckoutView extends IBaseGoodsListView {
    void changeButtonEnable(Boolean enable);

    void refreshGoodsListNoRoll(int mCurrentItem);

    boolean hasEditNumDialogShowing();
    int ACTION_EXIT=3;
    int MENU_FINISH=4;

}
