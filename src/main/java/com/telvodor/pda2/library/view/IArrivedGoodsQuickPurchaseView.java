/*
 * Extends the base goods list view for quick purchase.
 */
package com.telvodor.pda2.library.view;

public interface IArrivedGoodsQuickPurchaseView extends IBaseGoodsListView {
    int SUBMIT = 1;
    int ITEM_EDIT = 2;
    void setShowWhich(int which);
    void setMenuData();

    void popJumpSelectDialog();
}
