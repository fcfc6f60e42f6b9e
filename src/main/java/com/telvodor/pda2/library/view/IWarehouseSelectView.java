/*
 * One callback that gives the warehouse selection screen its list of Warehouse entries.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.List;

public interface IWarehouseSelectView extends IView {

    void showWarehouseList(List<Warehouse> warehouseList);
}
