/*
 * Declares a position check screen with a position picker, two string keys and two int action
 * codes.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IPositionCheckView extends IView{
    String ACTION_ZERO_INVENTORY = "action_zero_inventory";
    String SHOW_BATCH_EXPIRE = "show_batch_expire";
    void popPositionSelectDialog(String[] positions);
    int ACTION_POSITION_SEARCH=2;
    int ACTION_POSITION_GOODS_SEARCH=3;
}
