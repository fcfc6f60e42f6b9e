/*
 * Contract for warehouse allocation. The caller sets warehouse and position text, the default and
 * decompose switches, and the menu contents. It refreshes goods either by position with the list
 * or by one item, offers a position choice, and sets an allocation count for a goods item. It also
 * loads the initial warehouses and goods.
 */
package com.telvodor.pda2.library.view;

import android.view.Menu;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.List;

public interface IWarehouseAlloctionView extends IView {

    void setWarehouseText(String warehouseText);

    void setPosition(String warehouseName, boolean isMultiStock);

    void setWarehouse(Boolean isDefault);

    void setSwitchState(Boolean isDecompose);

    /**
     * This method takes an android.view.Menu, so implementations depend on the Android framework.
     */
    void setMenuData(Menu menu);

    void refreshView(int position, List<Goods> goodsList);

    void choosePosition(List<Position> positionList);

    void refreshList(Goods goods);

    void setAllocationNum(final Goods selectedGoods, final int allocationNum);

    void initViewWithValue(List<Warehouse> bWarehuse, List<Goods> bGoodsList);
}
