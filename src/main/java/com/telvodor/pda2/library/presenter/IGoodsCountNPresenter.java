/*
 * Adds position handling to IBaseGoodsListPresenter: search or select a position by scanned code,
 * set a Position directly, or clear it.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.library.bean.Position;

public interface IGoodsCountNPresenter extends IBaseGoodsListPresenter{

    void onClickSearchPosition(String code);

    void selectPosition(String code);

    void setCurrentSelectedPosition(Position position);

    void clearPositionInfo();


}
