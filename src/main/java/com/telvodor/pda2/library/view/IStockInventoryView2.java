/*
 * Contract for a second stock inventory screen. It shows warehouse and position stock lists, and
 * each call is tagged with an int type.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.PositionStock;
import com.telvodor.pda2.library.bean.WarehouseStock;

import java.util.ArrayList;

public interface IStockInventoryView2 extends IView {

    /**
     * The shifts evaluate to 2 and 4, so the five codes are 1, 2, 3, 4 and 5, all distinct.
     */
    int GETWAREHOUSE = 1;
    int GETPOSITION = 1 << 1;
    int SHOWWAREHOUSE = 3;
    int SHOWGOODSINFO = 1 << 2;
    int GOFRAGMENT = 5;
    void showWarehouseList(int type, ArrayList<WarehouseStock> list);
    void showPositionList(int type, ArrayList<PositionStock> positionStockList);
}
