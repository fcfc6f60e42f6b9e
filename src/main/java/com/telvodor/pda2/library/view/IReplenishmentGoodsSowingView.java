/*
 * Declares a replenishment sowing screen filled from untyped values, with a list refresh and a
 * titled edit dialog for one ReplenishmentMissionDetail.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail;

public interface IReplenishmentGoodsSowingView extends IView{
    void initWithValue(Object... values);
    void refreshListView();
    void popItemEditDialog(String title,ReplenishmentMissionDetail mCurrentDetail);
    /**
     * Menu codes step by 100 and the others run 1 to 6, so no two values collide.
     */
    int MENU_SCAN_ONCE=100;
    int MENU_INPUT_BARCODE=200;
    int MENU_WAREHOUSE=300;
    int FINISH_NUM_TEXT=1;
    int TOTAL_NUM_TEXT=2;
    int SUBMIT_BUTTON=3;
    int CURRENT_POSITION_TEXT=4;
    int NEXT_POSITION_TEXT=5;
    int CLICK_ITEM=6;
}
