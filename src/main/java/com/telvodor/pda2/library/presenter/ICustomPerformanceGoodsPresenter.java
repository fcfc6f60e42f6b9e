/*
 * Presenter contract for a goods list whose quantities are edited as text: setup arrives in a
 * Bundle, and the view then reads and updates the shown goods.
 */
package com.telvodor.pda2.library.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface ICustomPerformanceGoodsPresenter extends IPresenter {
    int ACTION_EXIT = 1;

    void initWithData1(Bundle bundle);

    List<Goods> getShowGoodsData();

    /**
     * numStr is raw text, so an empty or non-numeric entry reaches the implementation unparsed.
     */
    void changeGoodsNum(Goods item, String numStr);

    void onGoodsItemClick(int position, boolean status);
}
