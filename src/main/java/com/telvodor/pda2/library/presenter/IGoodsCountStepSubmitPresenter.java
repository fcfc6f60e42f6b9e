/*
 * Goods-list contract for count submission: initWithValue reads a Bundle, positions are searched,
 * selected or cleared, goods are checked for emptiness, and the count is submitted.
 */
package com.telvodor.pda2.library.presenter;

import android.os.Bundle;

import com.telvodor.pda2.library.bean.Position;

public interface IGoodsCountStepSubmitPresenter extends IBaseGoodsListPresenter{

    void initWithValue(Bundle bundle);

    void clearPositionInfo();

    void onClickSearchPosition(String code);

    void selectPosition(String code);

    void setCurrentPosition(Position position);

    void checkGoodsIsEmpty();

    void submitGoodsCount(boolean isOKCommit);

    void showWarehouse(int currentPosition);

    void goodsHaveSubmited();


}
