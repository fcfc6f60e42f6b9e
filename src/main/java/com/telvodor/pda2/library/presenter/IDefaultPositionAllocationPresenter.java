/*
 * Presenter contract for moving goods between two warehouses. Goods are searched by spec_no, the
 * resulting list is edited by position, and the result is submitted with both warehouses.
 */
package com.telvodor.pda2.library.presenter;

import android.view.Menu;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Warehouse;

public interface IDefaultPositionAllocationPresenter extends IPresenter{

    void initMenu(Menu menu);

    void resetData();

    void deleteGoods(int position);

    void onItemClick(int position);

    /**
     * The boolean result lets the view report whether the long click was consumed.
     */
    boolean onItemLongClick(int position);

    void submitInfo(Warehouse current, Warehouse confrim);

    void searchGoods(Warehouse warehouseFrom, Warehouse warehouseTo, String spec_no);
}
