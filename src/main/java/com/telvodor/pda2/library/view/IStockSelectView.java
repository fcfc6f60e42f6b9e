/*
 * Contract for a warehouse selection screen with the codes STOCKREPLENISHMENT (1) and ONTHESHELF
 * (2) and one callback that takes the Warehouse list.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.List;

public interface IStockSelectView extends IView {
    int STOCKREPLENISHMENT = 1;
    int ONTHESHELF = 2;

    void showWarehouseList(List<Warehouse> array);

}
