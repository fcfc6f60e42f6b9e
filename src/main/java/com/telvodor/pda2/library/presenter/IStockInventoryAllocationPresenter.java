/*
 * Presenter contract set up from an Android Bundle: it loads positions by keyword, checks a
 * position code, reads and sets the warehouse by int id, changes quantities on PositionStock
 * beans, returns the bean at a list index and submits with an oType string.
 */
package com.telvodor.pda2.library.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.PositionStock;

//仓库调拨
public interface IStockInventoryAllocationPresenter extends IPresenter {
    void initWithArguments(Bundle arguments);

    void getAllocationSum();

    void loadPostionData(String keyWords);

    void checkPosition(String ajh);

    void submitAllocationInfo(String oType);

    int getLastWarehouse();

    void setWarehouse(int warehouseId);

    void changeNum(PositionStock positionStock);

    PositionStock getClickPositionStock(int position);
}
