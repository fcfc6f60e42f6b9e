/*
 * Declares a screen that shows a goods list at a given position, scrolls to an item, and takes
 * display configuration codes, overall or for one item.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface IGoodsDistributeView extends IView{
    void scrollToItem(int position);
    void showGoodsList(List<Goods> goodsList,int position);
    void setShowConfig(int showConfig);
    void setBatchExpireDateShow(int posion, int config);
}
