/*
 * Declares the calls a stock-out goods edit screen implements. These are filling initial supplier,
 * shelf, position, goods and stock strings; showing or enabling a batch number for a
 * PurchaseStockGoods; and opening a batch dialog whose Kotlin callback receives an Integer and
 * returns Unit. It also reports errors tagged by an int type.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.PurchaseStockGoods;

import kotlin.Unit;

import java.util.List;

public interface ProductStockOutGoodsEditView extends IView {
    /**
     * 初始化相关数据
     */
    void initialValue(String suplyCode, String suplyName,String shelfCode, String positionName, String goodsName, String goodsCode, String stockNum);

    /**
     * 如果存在批次号显示批次号并自动选中
     *
     * @param enable
     * @param autoBatchNum
     * @param goods
     */
    void showBatchNum(boolean enable, String autoBatchNum, PurchaseStockGoods goods);

    /**
     * 弹出dialog,让用户选择批次号
     */
    void popBatchDialog(List<String> list, kotlin.jvm.functions.Function1<? super Integer, Unit> cb );

    /**
     * No constants for type are declared in this interface.
     */
    void setError(int type, String msg);
}
