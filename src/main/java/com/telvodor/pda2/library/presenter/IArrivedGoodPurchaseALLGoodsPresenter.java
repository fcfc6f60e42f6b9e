/*
 * Adds a remark dialog call and a row selection call to the shared goods list contract.
 */
package com.telvodor.pda2.library.presenter;

public interface IArrivedGoodPurchaseALLGoodsPresenter extends IBaseGoodsListPresenter {

    /**
     * Constant 2, alongside QUICK_PURCHASE 1 and QUICK_PURCHASE_PART 3 in the sibling contracts.
     */
    int QUICK_PURCHASE_ALL = 2;


    /**
     * 到货入库－－收到快递单显示备注信息对话框
     */
    void onClickShowRemarkInfo();



    /**
     * 刷新数据列表
     *
     * @param type
     */
    void onSelectDetailOrAddSND(int position, int type);
}
