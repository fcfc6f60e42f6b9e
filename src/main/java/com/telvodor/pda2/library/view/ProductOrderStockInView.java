/*
 * Declares the calls a stock-in screen implements to show PurchaseStockGoods, refresh one item by
 * index, and show checked and stocked-in counts as strings. The PROCESS_ID key is declared twice,
 * once on the interface and once on a Companion that has a single instance.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.PurchaseStockGoods;

import java.util.List;

public interface ProductOrderStockInView extends IView {

    /**
     * This has the same value as Companion.PROCESS_ID. Nothing links the two copies, so a change
     * must be made to both.
     */
    String PROCESS_ID = "process_id";

    /**
     * Holds the only Companion instance, because its constructor is private.
     */
    Companion companion = Companion.INSTANCE;

    static final class Companion {
        public static final String PROCESS_ID = "process_id";

        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

    /**
     * 设置当前单据下的已检货品数量
     */
    void setCheckNum(String num);

    /**
     * 设置当前单据下的已入货品数量
     */
    void setSumInNum(String sum);

    /**
     * 刷新布局
     */
    void refreshList(List<PurchaseStockGoods> list);

    /**
     * 局部刷新
     */
    void notifyItemChange(int index);
}
