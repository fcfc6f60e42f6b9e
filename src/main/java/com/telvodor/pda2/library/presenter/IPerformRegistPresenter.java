/*
 * Performance registration contract: register or click pick/pack by order and employee number,
 * query performance, and choose packages by position or keyword.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.PackageInfo;

import java.util.ArrayList;

public interface IPerformRegistPresenter extends IPresenter {
    /**
     * PACKER and PICKER are the role codes 0 and 1.
     */
    int PACKER = 0x00;          // 打包人员
    int PICKER = 0x01;          // 拣货人员
    /**
     * Mode codes run from 1 to 3. ALL_PERFORMANCE and EMPLOTEE_PERFORMANCE reuse 1 and 2, so an
     * int alone cannot tell a mode from a query kind.
     */
    int MODE_ORDER = 1;         // 订单
    int MODE_ORDER_AND_GOODS = 2; // 订单加商品
    int MODE_GOODS = 3;          //商品模式

    int EMPLOTEE_PERFORMANCE = 2;  // 人员绩效查询

    int ALL_PERFORMANCE = 1; // 批量绩效查询


    /**
     * MENU_GOODS_LIST is 4, a value no other constant here uses.
     */
    int MENU_GOODS_LIST = 4;

    void performanceRegister(String orderNo, String employeeNo, int oprType);

    int getPerformancePosition(String employeeNo);

    void getPerformanceType(String employeeNo, int mode, int selectedPackage);

    void clickPickOrPackBtn(String orderNo, String employeeNo, int source, boolean isComplete, boolean substitute, int oprType, ArrayList<Integer> performanceTypes);

    void batchPerformanceQuery(String orderNo, String employeeNo);

    void getPackageList();

    void setSelectedPackage(int selectePosition, PackageInfo item);

    void saveSelectedPackageId(int selectePosition);

    void searchPackageInfo(String Keyword);
}
