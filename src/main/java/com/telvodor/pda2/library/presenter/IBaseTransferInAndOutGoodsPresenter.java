/*
 * Presenter contract for scanning goods on a transfer bill. The shown list comes from
 * getShowGoodsData, and each Goods is changed through changeGoodsNum, replaceCurrentPosition or
 * onAddSn. checkFinished and calculateSummaryInfo act on the whole list.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

/**
 * 移库单商品扫描
 */
public interface IBaseTransferInAndOutGoodsPresenter extends IPresenter {
    /**
     * String mode codes "1", "0" and "2". Because they are strings, compare them with equals, not
     * ==.
     */
    String TRANSFER_POSITION     = "1";
    String TRANSFER_SPEC         = "0";
    String TRANSFER_DETAIL       = "2";

    /**
     * TRANSFER_OUT is 0, and TRANSFER_IN is 1, the same value as in
     * IBaseTransferInAndOutDetailPresenter.
     */
    int TRANSFER_OUT             = 0;
    int TRANSFER_IN              = 1;

    /**
     * 获取移库单操作状态
     */
    String getMode();

    /**
     * 获取列表商品
     */
    List<Goods> getShowGoodsData();

    /**
     * 修改数量
     */
    void changeGoodsNum(Goods goods, String number);

    /**
     * 替换当前仓位
     */
    void replaceCurrentPosition(Goods goods, String positionID, String positionNO);

    /**
     * 添加序列号
     */
    void onAddSn(Goods goods);

    /**
     * 点击确认按钮
     */
    void checkFinished();

    /**
     * 计算数据实体
     */
    void calculateSummaryInfo();

}
