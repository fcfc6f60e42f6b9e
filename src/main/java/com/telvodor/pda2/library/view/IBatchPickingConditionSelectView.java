/*
 * Declares what a screen for choosing batch-picking conditions must do. It sets up the
 * operation-type, other-condition, segment-menu, order-type and logistics pickers. It also shows
 * or hides the filter with its condition text, pops the batch-print and release-car dialogs, and
 * clears its data. No state or call order is fixed here.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.List;

public interface IBatchPickingConditionSelectView extends IView {

    /**
     * ONE_SECOND is 1000, which is one second when read as milliseconds.
     */
    public static final int ONE_SECOND = 1000;

    /**
     * The action and dialog codes are 5, 2, 7, 8, 9, 10, 12 and 6. They are all distinct, but they
     * are not declared in numeric order.
     */
    public static final int DIALOG_PRINT_FAIL = 5;
    public static final int ACTION_BATCH_PRINT = 2;
    public static final int PRE_PRINT_ALL = 7; //一键预览
    public static final int CAR_NO = 8; //小车编号
    public static final int RELEASE_CAR = 9;//释放小车
    public static final int DELETE_TASK = 10;//删除波次任务
    public static final int SUPPLEMENT_PICK = 12;//站点补货
    public static final int PRE_PRINT_SUCCESS = 6;

    //初始化操作类型选择界面
    void initOperateTypeSelectView(boolean isPickEnabled, boolean isExamEnabled, boolean isCheckEnabled, boolean isPackingEnabled, boolean isPrintCnviceEnabled, boolean isPrintLogisticsEnabled, boolean isPrintCertificateEnabled);

    //初始化其他条件选择界面
    void initOtherConditionView(boolean isChecked, boolean isEnabled, int priority);

    //初始化分段条件选择界面
    void initMenuItems(String sourceName);


    //初始化订单类型选择界面
    void initOrderTypeSelectView(boolean isBigOrder, boolean isSpecialOrder);

    //显示批量任务筛选界面
    void showPickingFilterView(boolean isShow, String conditions);


    //初始化物流公司选择界面
    void initLogisticsSelectView(List<Logistics> logistics, int selectIndex);

    void popBatchPrintDialog(final List<SortingOrder> printOrderMsgList);


    void clearViewData();

    void popReleaseCarDialog(String toastText);


}
