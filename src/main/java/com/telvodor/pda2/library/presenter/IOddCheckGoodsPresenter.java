/*
 * Goods-list contract adding quantity edits as text and a position change that includes a reserve
 * position code.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.library.bean.Goods;

public interface IOddCheckGoodsPresenter extends IBaseGoodsListPresenter {

    /**
     * CLEAR, SUBMIT and BACK take 0, 1 and 2, distinct within this interface.
     */
    int CLEAR = 0, SUBMIT = 1, BACK = 2;

    void editItemNum(Goods item, String text);

    void changePosition(String positionCode, String reservePositionCode);
}
