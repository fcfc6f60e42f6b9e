/*
 * Contract for the stock inventory screen: a choice dialog built from Warehouse entries, plus the
 * codes 1 and 1 << 1, which is 2.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.ArrayList;

public interface IStockInventoryView extends IView {

    int GOFRAGMENT = 1;
    int SHOWWAREHOUSE = 1<<1;
    void showChoiceDialog(ArrayList<Warehouse> warehousesArray);

}
