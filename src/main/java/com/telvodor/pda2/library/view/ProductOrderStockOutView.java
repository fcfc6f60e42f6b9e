package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.PurchaseStockGoods;

import java.util.List;

/**
 * Counts are passed as Strings, so formatting stays with the caller; method names match
 * ProductOrderStockInView.
 */
public interface ProductOrderStockOutView extends IView {
    /**
     * 刷新数据
     *
     * @param goodsList
     */
    void refreshList(List<PurchaseStockGoods> goodsList);

    /**
     * 局部刷新
     *
     * @param posistion
     */
    void notifyItemChange(int posistion);

    /**
     * 总数量
     *
     * @param num
     */
    void setCheckNum(String num);

    /**
     * 已出货品数量
     *
     * @param num
     */
    void setSumInNum(String num);
}
