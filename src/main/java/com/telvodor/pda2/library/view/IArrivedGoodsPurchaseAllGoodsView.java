/*
 * Extends the base goods list view for the all-goods purchase screen. It adds a choice of which
 * part to show, menu setup, and dialogs for serial numbers, remarks, submit and detail.
 */
package com.telvodor.pda2.library.view;

import android.os.Bundle;

public interface IArrivedGoodsPurchaseAllGoodsView extends IBaseGoodsListView {
    /**
     * These values (1, 2, 4) are the same as the inherited MENU_RESET, MENU_SUBMIT and
     * FIELD_GOODS_NUM.
     */
    int SUBMIT = 1;
    int ITEM_EDIT = 2;
    int ONITEMCLICK = 4;
    void setShowWhich(int which);
    void setMenuData();
    void popAddSnDialog(int position, String tempSN);
    void showRemarkDialog(String remark);
    void showSubmitDialog(Bundle bundle);

    void showSelectDetailOrAddSNDialog(int position);
}
