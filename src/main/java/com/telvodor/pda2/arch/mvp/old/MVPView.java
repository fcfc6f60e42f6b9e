/*
 * Contract a page implements so a presenter can drive it: it reports the identity number
 * LegacyPresenterFactory switches on, shows waiting dialogs, toasts, sounds, vibration and speech,
 * navigates to other pages by int id, and refreshes its views, lists and menus. The int fields are
 * implicitly public static final compile-time constants, so their values are copied into the code
 * that uses them and changing one needs that code recompiled.
 */
package com.telvodor.pda2.arch.mvp.old;

import android.content.Context;
import android.view.Menu;

import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.library.bean.LoginBean;

public interface MVPView {

    /**
     * Read by LegacyPresenterFactory.generatePresenter to pick the presenter class; an id with no
     * case there gives a null presenter.
     */
    int getIndentity();

    //初始化
    void initialValue(Object... object);

    void setListData(Object o);

    void showWaitingDialog();

    void hideWaitingDialog();

    void popDialog(int msg, Object obj);

    void popUpdateDialog(LoginBean bean);

    //进入其他Activity
    void goActivity(int toActivity, Object additionalData);

    /**
     * 安全用于跳转fragment的方法。
     */
    void goFragmentSafe(int toFragment, Object... params);

    Context getSelf();

    String getMarks();
    //刷新页面
    void refreshView(int msg, Object param);

    //刷新页面列表
    void refreshList(Object data);

    /**
     * 获取Lifecycle。利用该变量，Presenter可以监听页面的生命周期
     */
    Lifecycle getPageLifeCycle();

    void vibrateAlert();

    void playSound(int soundId);

    void refreshMenu();

    void setMenuData(Menu menu, Object... data);

    /**
     * Overload without a Menu argument, unlike the one above that receives the Menu alongside the
     * same varargs data.
     */
    void setMenuData(Object... data);

    void reset();

    void setText(int id, String text);

    void endSelf();

    void toast(String msg);

    void toast(String text, boolean isForce);

    void toast2(String msg);

    void toast3(String text, int i);

    void setError(int errorId, String msg);

    void speak(String text);


    /**
     * Equals 32767, so a day count bounded by it always fits in a short without overflow.
     */
    int MAX_VALIDITY_DAYS = Short.MAX_VALUE;    //short类型的最大值

    /**
     * When adding a code, check the whole list: values such as 5, 12 and 28 are free, while 26 and
     * 54 are already taken twice.
     */
    int RESET = 2;  //Button: C

    int WAREHOUSE = 3;  //切换仓库

    int ERROR = 4;

    int SELECT = 6; //Button：回车 / 选择

    int ITEM_EDIT = 7; //订单明细界面

    int ALERT = 14; //提示

    int CONFIRM = 13; //确认操作

    int ADD_SN_SAVE_ORDER = 56;

    int FRAGMENT_RESULT = 59;

    int PDA_PRINT_CODE = 51;  //打单界面ID

    int SELECT1 = 18;   //选择的结果

    int SEARCH1 = 16;   //要S查找的文字

    int SEARCH_GOODS_INFO = 54;  //商品信息查询

    int SEARCH2 = 17;   //S查找的结果

    int FORCE_SUBMIT = 31;  //强制提交入库

    int BACK = 35;  //返回按钮
    /**
     * Shares the value 54 with SEARCH_GOODS_INFO, so the two compare equal and cannot both be case
     * labels in one switch; a receiver can't tell them apart from the number alone.
     */
    int REJECT = 54;    //驳回按钮

    int DETAIL = 36;

    int MAIN_LIST = 9;  //首页列表

    int SUBMIT = 8;  //到货进入提交确认页面

    int ALERT_CLEAR = 10;

    int ALERT_DELETE = 15;

    int CHECK = 30;

    int FIELD3 = 24;  //输入域3

    int STOCKIN = 37;   //入库

    int STOCKIN_THREE = 39;  //入库

    int STOCKIN_TWO = 38;   //入库

    int LIGHT_ADD = 40;

    int LIGHT_DELE = 41;

    int LIGHT_UPDATE = 42;

    int FATAL = 43;

    int REQUEST_CANCEL = 44;

    int FIELD1 = 22;  //输入域1

    int SELECT2 = 19;

    int UPDATE = 29;    //升级

    int FIELD2 = 23;   //输入域2


    int MAX_BARCODE_LENGTH = 68; //最大扫描字符

    int CHANGE_CLEAR = 11; //换仓清空当前数据

    int POSITION = 20;  //输入库位

    int BARCODE = 1;    //条码扫描

    int BATCH_SEARCH = 25;  //拣货页面

    int SAVE_TASK = 33; //保存任务

    int NEXT = 26;  //下一个

    int RETRY = 27;

    int SELECT_DATE1 = 21; //选择起始日期

    int ALLOW_USE_DB_TASK = 48; //使用本地任务的确认对话框

    int BOX_BARCODE = 49; //箱单打印的箱码标签

    int GOODS_ADD_SN = 46; //其他入库的序列号入库添加商品

    int SN_GOODS_EDIT = 47; //序列号商品编辑强制入库

    int GOODS_SN_CHECK = 52; //商品序列号第二种逻辑

    int REFUND_ADD_SN = 53; //退货序列号逻辑

    int OFF_SHELF = 55; //序列号下架

    int ADD_SN_GET_STOCKIN_NO = 57; //序列号获取入库单号

    int RELEASE_CAR = 60;

    int REPLENISH = 61;

    int GOON_TASK = 34; //继续拣货任务

    int SKIP = 32;  //跳过

    /**
     * Same value, 26, as NEXT, so these two codes are also indistinguishable once passed as an
     * int.
     */
    int SELECT_DATE2 = 26; //选择结束日期

    int NUMBER = 62;    //数量

    int SUBMIT_STEP2 = 63;  //提交二次核对

    int COMPLETED_GOODS = 66; //已完成收货

    int DELETE = 65;  //删除，退出拣货

    int SUBMIT_CHECK = 67;  //提交核对

    int NOT_GET_GOODS = 69;

    int MENU = 70;

    int CLEAR_POSITION = 71; //清除仓位

    int CHANGE_POSITION = 72; //更改仓位

    int PRINT_SORT_BY_BOX_AND_SEQ = 73;

    int TRANSFER_IN_ADD_SN = 74;

    int SET_TEXT = 75; //设置文字

    int SET_HINT = 76; //设置提示

    int TRANSFER_ADD_SN =77; //库内调拨调整页面

    int INSPECTION_GOODS_SN_CHECK = 78; //商品序列号第二种逻辑

    int UPDATE_LOGISTICS_NO = 79; //修改物流单号

}
