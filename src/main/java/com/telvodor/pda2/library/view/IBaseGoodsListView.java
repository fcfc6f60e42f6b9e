/*
 * Base goods list view shared by the purchase and exam screens. It declares int codes for menus,
 * fields and actions numbered 1 to 12, and callbacks for the list, the selected row, summaries,
 * edit and delete dialogs, and menu setup.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface IBaseGoodsListView extends IView {

    /*固定值*/
    int MENU_RESET = 1;
    int MENU_SUBMIT = 2;
    int ACTION_EXIT = 3;
    int FIELD_GOODS_NUM = 4;


    /**
     * The action codes go on from 5 to 12 after the first four, so no two codes here share a
     * value.
     */
    int GO_ITEM_EDIT_MODULE = 5;
    int GO_SUBMIT_MODULE = 6;
    int LONG_CLICK_SUIT = 7;
    int G0_SUIT_GOODS_DETAIL = 8;
    int CLICK_CONTINUE_TASK = 9;
    int CLICK_DELETE_TASK = 10;
    int SCAN_GOODS_ERROR = 11;
    int SELECT_ITEM_JUMP = 12;

    /**
     * Gives the new list together with the row to select or scroll to.
     */
    void showGoodsList(List<Goods> goods, int position);

    void setSelectedPosition(int position);

    void refreshGoodsList(int position);

    void refreshSummaryView(String sum_num, String sum_amount);

    void popGoodsNumEditDialog(int position);

    void popGoodsDeleteConfirmDialog(int position, String goodsName);

    /**
     * The isSpecial flag changes how the given item is set up.
     */
    void initMenuItems(String item, boolean isSpecial);
}
