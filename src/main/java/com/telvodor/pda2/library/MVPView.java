/*
 * Declares what a screen offers its presenter. This covers loading initial values, moving to
 * another activity or fragment by int code, and toasts, speech, sounds and vibration. It also
 * covers refreshing views, lists and menus, reporting errors, and waiting, popup and update
 * dialogs. Alongside these methods it holds public static final int code constants, and several of
 * them share a value.
 */
package com.telvodor.pda2.library;

import android.content.Context;
import android.view.Menu;

import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.library.bean.LoginBean;

public interface MVPView {

    int RESET = 2;
    // 返回
    int BACK = 35;
    int WAREHOUSE = 3;
    // 错误
    int ERROR = 4;
    // 跳转界面
    int SELECT = 6;

    int ITEM_EDIT = 7;
    // 主列表数据
    int MAIN_LIST = 9;
    // 完成
    int SUBMIT = 8;
    // 清空局部数据
    int ALERT_CLEAR = 10;
    // 清空全局数据
    int CHANGE_CLEAR = 11;

    int CONFIRM = 13;

    int ALERT = 14;

    int ALERT_DELETE = 15;

    int SEARCH1 = 16;

    int SEARCH2 = 17;

    int POSITION = 20;

    int SELECT1 = 18;

    int SELECT2 = 19;

    int SET_TEXT = 75;

    int SET_HINT = 76;

    int FIELD1 = 22;

    int FIELD2 = 23;

    int FIELD3 = 24;

    int BATCH_SEARCH = 25;

    int SELECT_DATE1 = 21;

    int RETRY = 27;

    int UPDATE = 29;

    int CHECK = 30;

    int FORCE_SUBMIT  = 31;

    int SKIP = 32;

    int SAVE_TASK = 33;

    int GOON_TASK  = 34;

    int DETAIL = 36;

    /**
     * NEXT and SELECT_DATE2 on the next line both hold 26, so they compare equal and cannot both
     * be case labels in one switch.
     */
    int NEXT = 26;

    int SELECT_DATE2 = 26;

    int BARCODE = 1;

    int STOCKIN = 37;

    int STOCKIN_TWO = 38;

    int STOCKIN_THREE = 39;

    int LIGHT_ADD = 40;

    int LIGHT_DELE = 41;

    int LIGHT_UPDATE = 42;

    int FRAGMENT_RESULT = 59;

    int  SUBMIT_STEP2 = 63;

    // 打印箱号 箱号条码
    int BOX_BARCODE = 49;

    int RELEASE_CAR = 60;

    int REPLENISH = 61;

    int NUMBER = 62;

    int OFF_SHELF = 55;

    /**
     * This holds 54, the same value as SEARCH_GOODS_INFO below.
     */
    int REJECT = 54;

    int REFUND_ADD_SN = 53;

    int SEARCH_GOODS_INFO = 54;

    int GOODS_SN_CHECK = 52;

    int PDA_PRINT_CODE = 51;

    int ALLOW_USE_DB_TASK = 48;

    int SN_GOODS_EDIT = 47;

    int REQUEST_CANCEL = 44;

    int FATAL  = 43;

    int CLEAR_POSITION = 71;

    int CHANGE_POSITION = 72;

    int PRINT_SORT_BY_BOX_AND_SEQ = 73;

    //提交验货
    int SUBMIT_CHECK = 67;
    // 弹出菜单
    int MENU = 70;

    int COMPLETED_GOODS = 66;

    //删除箱号
    int DELETE = 65;

    int GOODS_ADD_SN = 46;

    // 最大条码长度
    int MAX_BARCODE_LENGTH = 68;

    //  不存得商品
    int NOT_GET_GOODS = 69;

    int ADD_SN_SAVE_ORDER = 56;

    int ADD_SN_GET_STOCKIN_NO = 57;

    int TRANSFER_IN_ADD_SN = 74;


    /**
     * The initial values arrive as varargs, so the number and types of the arguments are agreed
     * between caller and implementation rather than checked by the compiler.
     */
    void initialValue(Object... initParam);


    void reset();


    void goActivity(int code, Object param);


    void toast(String msg);

    void toast2(String msg);

    void toast3(String msg,int timeOutSeconds);

    void toast(String msg, boolean isSpeak);


    void speak(String msg);


    void refreshView(int code, Object param);


    void refreshList(Object param);

    void setListData(Object param);

    void setError(int code, String msg);


    void playSound(int soundType);


    void vibrateAlert();

    /**
     * Returns the page's androidx Lifecycle, which callers can use to observe its lifecycle
     * states.
     */
    Lifecycle getPageLifeCycle();

    Context getSelf();

    void endSelf();

    void showWaitingDialog();

    void hideWaitingDialog();

    void setText(int code, String text);

    void setMenuData(Menu menu, Object... param);

    void setMenuData(Object... param);

    void refreshMenu();

    void popDialog(int dialogType, Object initParam);

    String getMarks();

    void popUpdateDialog(LoginBean data);

    void goFragmentSafe(int code, Object... param);

    int getIndentity();


    //应用最大天数
    int MAX_VALIDITY_DAYS = Short.MAX_VALUE;
}
