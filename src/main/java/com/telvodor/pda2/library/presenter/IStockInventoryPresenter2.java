/*
 * Presenter contract set up from an Android Bundle, with calls to load count and transfer info,
 * fetch stock for a list position, and set the back view.
 */
package com.telvodor.pda2.library.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

//仓库-多仓-盘点
public interface IStockInventoryPresenter2 extends IPresenter {
    void initWithArguments(Bundle arguments);

    void getInventoryInfo();

    void getAllocationInfo();

    void getPositionStock(int position);

    void setBackView();
}
