/*
 * Declares the calls a goods list screen implements: it gets a fresh list of Goods, a string order
 * passed back through rollBackFragment, and a warehouse name that can change while the screen is
 * open.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface MovePositionShelfOrTaskDetailListView extends IView {
    /**
     * 刷新数据
     */
    void refreshList(List<Goods> goodsHeaders);

    /**
     * 回调
     */
    void rollBackFragment(String order);

    /**
     * 动态更改仓库名称
     */
    void setWarehouseName(String warehouseName);
}
