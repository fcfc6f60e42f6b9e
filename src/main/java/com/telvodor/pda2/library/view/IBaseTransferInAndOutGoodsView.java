/*
 * Declares the transfer goods screen. It covers position guides, button state, dialogs for saving,
 * editing, serial numbers and position differences, summaries, list refresh and finishing. Four
 * action codes (1 to 4) sit beside a type getter.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

public interface IBaseTransferInAndOutGoodsView extends IView {
    int CLICK_ITEM = 1;
    int SUBMIT = 2;
    int CLICK_LONG_ITEM = 3;
    int DELETE_SN = 4;

    int getType();

    /**
     * Takes a Boolean object, not a boolean, so a null argument is possible.
     */
    void setPositionGuideShow(Boolean show);

    void setBarcodeInputDialogHint(int id);

    void setGuidePosition(String fromPosition, String toPosition);

    void changeButtonEnable(Boolean press);

    void showSaveOrderDialog();

    void popItemEditDialog(String action, Goods goods);

    /**
     * Lets callers close the screen.
     */
    void finish();

    void showAddSnDialog(Goods goods);

    /**
     * The serial numbers arrive as a plain string array.
     */
    void popSelectSnDialog(String[] snList);

    void popPositionDiffDialog(final Goods goods, String oldPosition, String newPosition);

    void refreshSummaryView(String totalNum, String totalAmount);

    void refreshListView();
}
