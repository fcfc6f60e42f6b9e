package com.telvodor.pda2.library.presenter;

public interface IArrivedGoodPurchasePartGoodsPresenter extends IBaseGoodsListPresenter {
    /**
     * Follows QUICK_PURCHASE 1 and QUICK_PURCHASE_ALL 2.
     */
    int QUICK_PURCHASE_PART = 3;
    /**
     * POSITION is 4, one past QUICK_PURCHASE_PART.
     */
    int POSITION = 4;

    /**
     * 到货入库--分批收货界面
     * 通过 scan 搜索仓位
     *
     * @param positionNo 仓位编号
     */
    void searchPosition(String positionNo);

    /**
     * 暂收，显示备注信息
     * 跳转到 收到快递单界面
     */
    void onClickShowRemarkInfo();

    /**
     * 选择改行数据，刷新数据列表
     *
     * @param position
     */
    void onSelectDetailOrAddSND(int position, int type);

}
