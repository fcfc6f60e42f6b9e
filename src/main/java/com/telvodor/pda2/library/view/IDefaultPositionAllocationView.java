package com.telvodor.pda2.library.view;

import android.view.Menu;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.List;

/**
 * Declares a screen for allocating goods to default positions. It sets up warehouses, handles
 * deletion, shows allocation counts, resets, refreshes the list, toggles the warehouse picker, and
 * fills the menu.
 */
public interface IDefaultPositionAllocationView extends IView {

    public static final int BACK = 1;

    void initVieWithValue(List<Warehouse> warehouses);

    void deleteDialog(int position);

    void setAllocationNum(Goods goodsInfoEntity, int num);

    void resetData();

    void refreshList(int position, List<Goods> goodsInfoEntityList);

    void setWareHouseEnable(boolean isEnable);

    /**
     * Passes android.view.Menu itself, so the implementation works directly on the platform menu
     * object.
     */
    void setMenuData(Menu menu);


}
