/*
 * Declares a shelving screen that shows and refreshes a goods list at a position, shows one item's
 * name and detail text, and can close.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface IGoodsOnShelvesView extends IView {
    void showGoodsList(int position,List<Goods> goodsList);
    void refreshGoodsList(int position);
    void showGoodInfo(String goodsName, StringBuilder goodsInfo);

    /**
     * 上架完成
     */
    void close();
}
