/*
 * Declares the up-shelf screen's callbacks: a goods list, a warehouse name, and a message sent
 * when the screen should roll back.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.ArrayList;

public interface CriticalOperationUpShelfView extends IView {
    void refreshList(ArrayList<Goods> downGoodsList);

    void setWarehouseName(String warehouseName);
    void rollBackFragment(String message);
}
