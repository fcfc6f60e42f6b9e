/*
 * Declares the one callback that hands a screen a list of goods to show.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface BatchPerformRegisterGoodsListView extends IView {
    void refreshList(List<Goods> goodsList);

}
