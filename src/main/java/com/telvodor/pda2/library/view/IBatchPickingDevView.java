/*
 * Declares the screen side of batch picking. It fills and refreshes the goods list, shows one
 * goods item with its barcode, reveals the complete button, and pops dialogs for skipping, lack,
 * retry, un-marking lack, printing and forced close. hasAlterDialogShowing is the only method that
 * returns a value.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.List;

public interface IBatchPickingDevView extends IView{

    public static final int UPDATE_VERSION = 10000;


    public static final int MENU_DETAIL = 6;//明细

    /**
     * Within this interface the ids do not collide: FIELD_ uses 1, 2, 4, 5 and 11, MENU_DETAIL is
     * 6, the menu ids are 7 to 9, and FATAL_EXIT is 15.
     */
    public static final int FIELD_POSITION  = 2;    //拣货位置位置
    public static final int FIELD_CHECK_NUM = 1;    //拣货数量
    public static final int FIELD_RETRY     = 4;    //重试
    public static final int FIELD_GOODS_SKIP = 5;    //加跳货
    public static final int FIELD_ORDER_INFO = 11;    //订单信息

    public static final int FATAL_EXIT = 15;

    public static final int IMEI_PRINT = 20;

    public static final int FRAGMENT_SUPPLEMENT_PICK = 21;//站点补货

    // 菜单条目:切换到 下一步:分拣模式
    int NEXT_PROCESS_SEPARATE = 7;
    //菜单条目:切换到 下一步:复核模式
    int NEXT_PROCESS_EXAM = 8;
    //菜单条目:退出拣货模式
    int EXIT_PROCESS      = 9;

    String DEFAULT_EXPIRE_DATE = "0000-00-00 00:00:00";

    void showGoodsList(List<Goods> goodsEntitys);

    void showSkipDialog(String errorMsg);

    void showBtnComplete();

    void showLackDialog(int GoodsCount, String msg);

    void showLackMessageDialog(String message);

    void showRetryDialog(boolean isBatchPick, String title, boolean playSound);

    void popUnMarkLackDialog(int length);

    void refreshGoodsList(int location);


    void popBatchPrintDialog(List<SortingOrder> orders);

    void showSkipGoodList(List<Goods> skipGoodsList);

    void showGoodsInfo(Goods goods, String barCode);

    boolean hasAlterDialogShowing();

    /**
     * All seven arguments are positional. Two are ints (barcode mode and column), and four
     * booleans sit side by side, so swapping two flags still compiles.
     */
    void initViewInfo(String name, int barCodeMode, boolean mIsScanByPickMode, boolean isExam, boolean isPrintEveryBox, boolean isImeiPick, int column);

    void showErrorCloseDialog();
}
