/*
 * Contract for weighing orders singly or in batches, with package choice, scale device selection
 * and storage, and setting the logistics.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.PackageInfo;

public interface IGoodsWeightPresenter extends IPresenter {
    /**
     * The four action codes are distinct ints that one switch can tell apart; ERROR_ORDER_CONFIRM
     * lies well outside the 1 to 3 range of the others.
     */
    int ERROR_ORDER = 1;
    int CONFIRM_RESUBMIT = 2;
    int CONFIRM_RESUBMIT_BATCH = 3;
    int ERROR_ORDER_CONFIRM = 5067;

    //region 秤重单
    void weight(String id, String weight, String material_name);

    void finishWeight(String orderNo, String logisticsNo, boolean isOK);

    void goErrorFragment();

    void reset();

    void onBatchWeighCheckedChanged(Boolean b);

    /**
     * Batch weighing takes two calls: step one passes the logistics number, and step two passes
     * the weight, material name and OK flag.
     */
    void finishBatchWeightStepOne(String mLogisticsNo);

    void finishBatchWeightStepTwo(String weightOrder, String matName, boolean isOK);

    void onWeightChanged(String s);

    void onSelectPackage(PackageInfo item);

    /**
     * 选择秤商家点击事件
     */
    void onClickSelectDevice();

    /**
     * 保存并将当前设备类型保存
     */
    void saveCurrentDeviceInfo(String readerValue);

    /**
     * 设置当前选中对象中快递物流
     */
    void setCurrentLogistics(String logistics);
    //endregion

    /**存储当前选择的设备类型信息
     * @param deviceType 当前不同的标识号
     */
    void storageTheDeviceInfo(int deviceType);
}
