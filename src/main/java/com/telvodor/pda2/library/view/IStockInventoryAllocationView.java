/*
 * Contract for stock inventory and allocation. The caller refreshes the view by an int type code
 * and updates either one PositionStock item or the whole position list. It also offers positions
 * as a string array and fills two warehouse lists, one as plain strings and one as Warehouse
 * objects.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.PositionStock;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.ArrayList;
import java.util.List;

public interface IStockInventoryAllocationView extends IView {

    /**
     * The codes are 0, 1 and 3; no constant here has the value 2.
     */
    int SHOWGOODSINFO = 0x00000000;
    int SHOWTOTALCOUNT = 0x00000001;
    int SUMSTOCKNUM = 3;

    void refreshView(int type);

    /**
     * 刷新指定Item
     *
     * @param positionStock
     */
    void refreshList(PositionStock positionStock);

    void selectPositionDialog(String[] positionArray);

    void showPositionList(ArrayList<PositionStock> positionStockList);

    void setInventoryWarehouseInfo(List<String> warehouses);

    void setAllocationWarehouseInfo(List<Warehouse> warehouses);
}
