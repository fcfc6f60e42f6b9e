/*
 * Presenter contract for a warehouse transfer screen: the view hands it an Android Menu, asks it
 * to set up the view, edits goods and positions, deletes goods by adapter position, searches
 * positions and goods by code, reacts to warehouse and switch changes, and submits with an oType
 * string and an int xfSns.
 */
package com.telvodor.pda2.library.presenter;

import android.view.Menu;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.Warehouse;

public interface IWarehouseAlloctionPresenter extends IPresenter {
    void initMenu(Menu menu);

    void initView();

    void changeInfo(Goods goods, int orgin);

    public void setPosition(Position position, boolean isFromPos);

    void resetData();

    void deleteGoods(int adapterPosition);

    void searchPosition(String code, String position);

    void getAllocationNum(int allowSplitPos);

    void onWarehouseChange();

    void searchGoods(Warehouse warehouse, String code, String position);

    void switchChange(Boolean allowSplitPos);

    void submitInfo(String oType, int xfSns);
}
