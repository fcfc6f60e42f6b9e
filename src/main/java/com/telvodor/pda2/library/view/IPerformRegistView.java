/*
 * Declares a performance registration screen. The implementation toggles batch registration and
 * receives Performance, PackageInfo and BatchPerformRegist data. It tracks one selected package by
 * position, updates order text and edit status, and clears its state after a submit.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.BatchPerformRegist;
import com.telvodor.pda2.library.bean.PackageInfo;
import com.telvodor.pda2.library.bean.Performance;

import java.util.List;

public interface IPerformRegistView extends IView {
    //查询用户成功,可以查询绩效 和 查询绩效
    void canBatchPerformanceRegister(boolean show);
    void initData(List<Performance> mPerformanceList);
    void refreshOrder(String orderNo);
    void changeEtOrderStatus(boolean editable, String status);
    /**
     * 设置当前要在界面操作的绩效单
     */
    void setBatchPerformRegist(BatchPerformRegist batchPerformRegist);

    /**
     * 设置playList
     */
    void setPackageList(List<PackageInfo> playList);

    /**
     * 更新packerList
     */
    void setSelectedPackage(int position, PackageInfo itemPacker);

    /**
     * 提交结束刷新数据
     * 1.初始化 packerList
     * 2.初始化 playList
     */
    void clearStartEndOrder();

    void setShowOverPacker(boolean showOverPacker);

    void refreshInfo(String msg);

    /**
     * The explicit public static final matches what every interface field gets anyway; USER is 1,
     * below the scan return codes.
     */
    public static final int USER = 1;

    /**
     * Scan return codes run 10 to 14, so none overlaps USER.
     */
    int SCAN_RETURN_CODE_PICKER=10;
    int SCAN_RETURN_CODE_BILL_NO=11;
    int SCAN_RETURN_CODE_TYPE=12;
    int SCAN_RETURN_CODE_PACKAGE_NO=13;
    int SCAN_RETURN_CODE_END_NO =14;

}
