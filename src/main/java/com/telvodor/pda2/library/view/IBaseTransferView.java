/*
 * Declares the transfer screen's int codes and its callbacks. These cover position search, going
 * to a position page, data lists, untyped start values, bill info, delete confirm, summaries, list
 * refresh and item editing.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface IBaseTransferView extends IView {
    /**
     * The codes are not in order: ITEM is 5 and MENU_SUBMIT is 6, 9 is skipped, and DELETE_BILL is
     * 10 after 8.
     */
    int POSITION_GOODS_SEARCH = 1;
    int BUTTON = 2;
    int SAVE = 3;
    int SUBMIT = 4;
    int MENU_SUBMIT = 6;
    int ITEM = 5;
    int DELETE = 7;
    int GO_OPERATE_VIEW = 8;
    int DELETE_BILL=10;
    int NUM=11;
    int POSITION=12;
    int SHOW_JUMP_DIALOG = 13;

    void popSelectPositionDialog(String[] positionSearchList);

    void goPositionActivity(String detailId,String specId,String positionId,String positionName);

    /**
     * The list is untyped, so the screen must know what kind of items each title brings.
     */
    void showData(String title, List<?> data);

    void initWithValue(Object... values);

    void showBillMessage(String billNo, String operator, String type,String time);

    void popDeleteConfirmDialog();

    void refreshSummaryView(String num, String sum_amount);

    void refreshListView();

    void popItemEditDialog(String action, Goods goods);
}
