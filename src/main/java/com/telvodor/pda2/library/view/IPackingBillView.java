/*
 * Declares a packing bill screen. It takes untyped initial values and ten consecutive int codes 1
 * to 10, refreshes the goods list at a position, and reloads its StockOutNo bill list and
 * JitWarehouse list.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.JitWarehouse;
import com.telvodor.pda2.library.bean.StockOutNo;

import java.util.List;

public interface IPackingBillView extends IView{
    void initWithValue(Object... values);
    int BILL_NO=1;
    int CAR_NO=2;
    int WAREHOUSE_NAME=3;
    int SUMMARY=4;
    int CHECK_DETAIL=5;
    int SUBMIT=6;
    int BILL_TYPE=7;
    int SETTING=8;
    int DETAIL=9;
    int JIT_WAREHOUSE=10;

    void refreshGoodsList(int pos);
    void refreshBillNoData(List<StockOutNo> billList);

    void setWarehouseData(List<JitWarehouse> warehouses);
}
