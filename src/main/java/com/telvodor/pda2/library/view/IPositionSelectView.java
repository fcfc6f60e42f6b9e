/*
 * Declares a position selection screen with a picker, menu titles switched by a zero-inventory
 * flag, and four int codes.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IPositionSelectView extends IView{
    void popPositionSelectDialog(String[] positions);
    void setMenuTitles(boolean zeroInventory);

    int ACTION_POSITION_SEARCH=2;
    int ACTION_POSITION_GOODS_SEARCH=3;
    int CHANGE_MODE=4;
    int FIELD_POSITION=1;
}
