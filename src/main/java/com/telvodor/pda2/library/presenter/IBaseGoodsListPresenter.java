/*
 * Shared base for the goods list presenters that extend it, among them the arrived purchase, quick
 * purchase and box code presenters. Rows are addressed by their index in the data set.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

/**
 * 提供货品列表相关操作
 */
public interface IBaseGoodsListPresenter extends IPresenter {

    void onScanBarcodeWithScan(String goods_no);

    /**
     * 删除货品列表某商品
     * index:    删除的位置
     */
    void delGoodsItemAt(int index);

    /**
     * 改变商品数量
     * index:    数据集中的位置
     * goods_num:     改变后的商品数量
     */
    void alterGoodsNum(int index, String goods_num);

    /**
     * isLongClick separates a long press from a short tap on the same row.
     */
    void onGoodsItemClick(int position, boolean isLongClick);
}
