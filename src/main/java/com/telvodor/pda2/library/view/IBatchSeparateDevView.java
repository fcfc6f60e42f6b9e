/*
 * Declares the screen side of batch separating. It shows box lists and the current box, goods
 * info, light-device panels and selection, and dialogs for finishing, lack, exam print, batch
 * print, force close, reject retry, sorting update and a prompt. The int constants are distinct
 * action and menu ids, and the interface holds no state.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.ExamPrintType;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;

import app.light.LightDevice;

import java.util.ArrayList;
import java.util.List;

public interface IBatchSeparateDevView extends IView{

    public static final int UPDATE_VERSION = 10000;

    /**
     * The action ids run from 2 to 7 and the menu ids from 8 to 11, with no repeats.
     * UPDATE_VERSION stands apart at 10000.
     */
    public static final int CONFIM = 4;
    public static final int BATCH_PIRINT = 2;
    public static final int EXAM_PRINT = 3;
    public static final int GOFRAGMENT = 5;
    public static final int CHECKCOUNT = 6;
    public static final int LASTBOX = 7;

    public static final int MENU_INPUT = 8;
    public static final int MENU_FORCE_FINISH = 9;
    public static final int MENU_REJECT = 10;
    public static final int MENU_OTHER_INFO = 11;

    /**
     * Despite its name, this method returns void and receives the SortingOrderDetail as an
     * argument.
     */
    void getSortingOrderToReturn(SortingOrderDetail sortingOrderDetail);

    void showFinishGoodsOrderDialog(String message);

    void showLackMessageDialog(String skipDialogInfo, boolean checked);

    void setMenuData(boolean  hideForceMenu, boolean showSkipMenu);

    void showExamPrintDialog(int position, SortingOrder printOrderMsg, ExamPrintType type, String msg, boolean checked);

    //批量打印
    void showBatchPrintDialog(int picked, ArrayList<SortingOrder> examBoxList);

    //强制完成对话框
    void showErrorCloseDialog();

    //拒收重试对话框
    void showRejectRetryDialog(String msg);

    void showUpdateSortingDialog(String exceptionMsg, boolean resend);

    void showBoxList(List<SortingOrder> boxList);

    void initViewInfo(boolean isSwitchDefault, boolean mIsScanByPickMode, int mode, int column);


    /**
     * This method takes ArrayList while showBoxList takes any List, so callers must hold an
     * ArrayList to use it.
     */
    void refreshBoxView(ArrayList<SortingOrder> boxList);

    /**
     * Eight String arguments are passed by position, and a swap between any two compiles silently.
     */
    void showInfo(String msg, String goodsName, String goodsNum, String checkNum, String url, String stdUnitName, String eachCount, String assistUnitName);

    void showCurBox(int length, int number);

    void setDevicePanel(int mode);

    void refreshLightView(int pickIndex, String skuName);

    void showSelectDeviceDialog(List<LightDevice> selectDevices);

    void showPromptDialog();
}
