/*
 * Contract for stall goods examination. The caller supplies goods with a scan quantity and then
 * refreshes by current position through two variants. It also updates two summary strings, the
 * menu title and enabled state, and the view for the current exam mode.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface IStallExamineGoodsView extends IView {

    /**
     * Codes 1 to 3 identify the barcode input hint and the two menu actions.
     */
    int BARCODE_INPUT_HINT = 1;
    int MENU_EXAM_MODE_CHANGE = 2;
    int MENU_SUBMIT = 3;

    void showGoodsList(List<Goods> goods, int scanQty);

    void refreshGoodsList(int currentPosition);

    void initMenus(String menuTitle, boolean visible);

    void refreshSummaryView(String summary1, String summary2);

    void showExamViewByMode(boolean mode);

    void initMenusActionDone(boolean enabled);

    void refreshGoodsListNoRoll(int currentPosition);
}
