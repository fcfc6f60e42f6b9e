/*
 * Declares the goods exam screen on top of IBaseGoodsListView. It covers list refresh without
 * scrolling, the selected index, order counts, exam mode, SN selection, package focus, menus,
 * navigation with a Bundle, and a finish notice with a callback.
 */
package com.telvodor.pda2.library.view;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface IExamineGoodsView extends IBaseGoodsListView {

    /**
     * This is a String, not an int, so compare it with equals.
     */
    String JIT_PLATFORM_ID = "14";  //jit的平台

    int MENU_EXAM_MODE_CHANGE  = 1; //复核方式切换,用于开启关闭扫码
    int ACTION_REST_TASK = 2; //重置任务(也就是重新获取种类)
    int BARCODE_INPUT_HINT = 3; //软键盘输入提醒{包括扫码的输入}
    int BARCODE = 5;    //商品编号/条码/sn码
    int DELETE_SN = 4;  //删除sn码
    int ERROR_ORDER = 6;
    int FREE_CART = 6;
    int RESET_SCAN_ORDER = 8;   //重置扫单条码
    int MARK_PICK_ERROR = 9; //使订单标记拣货错误
    int PACK_SCAN_FOCUS = 10;
    int SELECT_PACK = 11;//包装选择


    void refreshGoodsListNoRoll(int currentSelectGoodsIndex);

    void hintPackageInfo();

    void setPackScanGetFocus();

    void notifyInputPassword();

    void setCurrentSelectPosition(int currentSelectGoodsIndex);

    void refreshOrderNum(String packageDoneInfo, String allNumInfo);

    void showExamViewByMode(boolean isFlexMode);

    void popSelectSnDialog(String[] snList);

    void examError();

    /**
     * The callback is a Kotlin Function1 that takes a Boolean. Java implementations must return
     * Unit.INSTANCE from invoke.
     */
    void showNoticeFinishExam(Function1<Boolean, Unit> callback);

    void initMenus(String menuTitle, boolean showDone);

    void goActivity(Bundle bundle);
}
