/*
 * Declares the screen for picking and separating at once. It sets up the picking view, then fills
 * and refreshes the distribution table. It also handles a device panel with light-device
 * selection, expiry and batch dates, and dialogs for lack, retry, exam, print and finish.
 * hasDialogShowing is the only method that returns a value. The int constants are plain field,
 * menu and action ids.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PickAndSepatateData;
import com.telvodor.pda2.library.bean.SortingOrder;

import app.light.LightDevice;

import java.util.List;

public interface IBatchPickingSeparateDevView extends IView{

    /**
     * GOODS_DISTRIBUTE_VIEW (8), GOODS_EXAM_VIEW (120) and FIELD_CHECK_NUM (15) match constants of
     * the same names in IBatchPickByBoxView. Each set is its own literal, so the two must be kept
     * equal by hand.
     */
    public static final int GOODS_DISTRIBUTE_VIEW = 8; //商品统计表
    public static final int GOODS_EXAM_VIEW = 120;  //切换到复核视图

    public static final int FIELD_POSITION = 1; //某某已抽取
    public static final int FIELD_CHECK_NUM = 15;

    public static final int FIELD_BT_NEXT = 14; //完成箱中
    public static final int FIELD_DEVICE_PANEL = 5; //温度
    public static final int FIELD_DEVICE_INFO = 7; //序列号
    public static final int MENU_DETAIL = 9; //明细

    public static final int NEXT_POSITION = 17;
    public static final int OTHER_ORDER_INFO = 18;

    public static final int CONFIRM_BATCH_PRINT = 13; //确认批量打印
    public static final int CONFIRM_USER_PRESS_BACK = 12;

    public static final int FRAGMENT_SUPPLEMENT_PICK = 19;//站点补货
    public static final int CLICK_BTN_COMPLETE = 20;//点击完成
    public static final int PICK_ALL_ON_SCAN = 22;//扫描控制波次

    void initPickingView(boolean isNewStyle, boolean mIsScanByPickMode, boolean isExam, boolean isPrintEveryBox);

    void refreshTable(List<String> title, int column);

    /**
     * The print-order list is declared final. That only stops the implementing method from
     * reassigning the parameter, and it does not make the list unchangeable.
     */
    void popBatchExamDialog(final String boxCode, final List<SortingOrder> printOrderMsgList);

    void setDevicePanel(int mode);

    void setColumn(int column);

    void popBatchPrintDialog(final List<SortingOrder> printOrderMsgList);

    void showGoodsInfo(Goods goods, int location);

    void showSkipGoodsList(List<Goods> skipGoodsEntities);

    void setTableData(List<PickAndSepatateData> pickAndSepatateData);

    /**
     * Three flags follow the message in a fixed order, and nothing in their types separates them.
     */
    void showLackMessageDialog(String message, boolean canShow, boolean isScanBarCode, boolean showUnmarkLackItems);

    void showRetryDialog(String message, boolean isScanBarCode);

    void setBatchExpireDate(int epireDate, int batchDate);

    void isChangeTable(boolean isDefault);

    /**
     * showSelectDeviceDialog and popLightDeviceSelectDialog take the same List<LightDevice> type
     * but are separate calls, so an implementation can handle each one differently.
     */
    void showSelectDeviceDialog(List<LightDevice> selectDevices);

    void refreshLightView(int pickIndex, String skuName);

    void showView(int viewId, boolean isShow, String str);

    void showNoCodePick(boolean isShow);

    void showErrorCloseDialog();

    void refreshDistributeTableLayout(int column);

    /**
     * This is the only method here that returns a value. It is a boolean telling whether a dialog
     * is showing.
     */
    boolean hasDialogShowing();

    void showBtnComplete();

    void popLightDeviceSelectDialog(List<LightDevice> devices);

    void popSkipOptSelectDialog();

    void refreshPositionView(boolean isClear);

    void showFinishConfirmDialog();

    void showBtnEndSorting();
}
