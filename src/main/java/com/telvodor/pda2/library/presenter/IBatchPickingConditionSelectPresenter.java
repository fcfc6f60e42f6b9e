package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.SortingOrderDetail;

/**
 *
 * AllOrders  select condition, Build the presenter.
 */
public interface IBatchPickingConditionSelectPresenter extends IPresenter {

    /**
     * 按操作编号 或者 发货单号 搜索
     *
     * @param orderNoInput
     * @param selectedOperateType
     * @param mRemark
     */
    void startOtherOperate(String orderNoInput, int selectedOperateType, String mRemark);

    /**
     * The two separate-picking entry points take the same codes in different orders. Here orderNo
     * comes before boxCode.
     */
    void startPickingSeparate(String orderNo, String boxCode, String goodsCode, int boxSize, int size);

    void pickingFromBackArea(String areaCode, int selectedOperateType);

    void pickingFromStockArea(String areaCode, int selectedOperateType);



    /**
     * 进入批量拣货待拣货订单列表，卖家留言模糊搜索，包含加锁解锁功能
     * @param selectedOperateType  拣货还是复核
     * @param mEtOriginSelectStartTime 开始时间
     * @param mEtOriginSelectEndTime  结束时间
     * @param mRemark  卖家留言
     * @param logisticsKeySparseIntKey
     * @param logisticsValueStringValue
     */
    void queryByLogistics(int selectedOperateType,String logisticsKeySparseIntKey,
                          String logisticsValueStringValue, String mEtOriginSelectStartTime, String mEtOriginSelectEndTime,String mRemark );

    /**
     * Here boxCode comes first, and the picking mode arrives as a string.
     */
    void startPicking(String boxCode, String orderNo, String goodsCode, int boxSize, String selectPickingMode);

    /**
     * deleteSavedTask and restoreTask both act on the saved task.
     */
    void deleteSavedTask();

    void restoreTask();

    void setSameOrder(String order);

    /**
     * 点击查看已拣商品的订单
     * @param orderInfo 订单信息
     */
    void clickShowFinishOrder(SortingOrderDetail orderInfo);

    void onFragmentStop();

    void afterPreposePrintSuccess();
}
