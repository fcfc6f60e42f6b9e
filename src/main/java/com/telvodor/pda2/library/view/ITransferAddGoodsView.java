/*
 * Contract for adding goods to a transfer. It covers list and summary refreshes and dialogs for
 * choosing a detail, editing an item or choosing a position. It also covers opening the position
 * page with position, goods number, spec and barcode.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

public interface ITransferAddGoodsView extends IView {
    /**
     * 0x000000001 is simply 1 written with extra zeros, so the six codes run from 1 to 6.
     */
    int POSITION = 0x000000001;
    int POSITION_GOODS_SEARCH = 2;
    int ITEM_EDIT = 3;
    int DELETE = 4;
    int CLICK_POSITION = 5;
    int NUM = 6;

    /**
     * 刷新列表
     */
    void refreshListView();

    /**
     * 刷新汇总数字，第一个为总数目，第二个为标记数目
     */
    void refreshSummaryView(String summary1, String summary2);

    /**
     * 选择多货位商品弹窗
     *
     * @param goods
     */
    void popDetailSelectDialog(int DIALOG_FROM,Goods goods);

    /**
     * 显示修改数量弹窗
     *
     * @param strGoodsNo 商品编码
     * @param goods      商品信息
     */
    void popItemEditDialog(String strGoodsNo, Goods goods);

    /**
     * Values are untyped, so the caller and the implementation must agree on their count, order
     * and types.
     */
    void initWithValue(Object... values);

    void popSelectPositionDialog(String[] value);

    void goPositionActivity(String strPositionNo, String strGoodsNo, String strGoodsSpec, String strBarcode);
}
