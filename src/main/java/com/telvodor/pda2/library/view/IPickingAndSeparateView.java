/*
 * Declares a combined picking and sorting screen. Its calls switch the picking view on or off,
 * refresh single rows and show picking details. Others pop dialogs for retry, batch printing, exam
 * printing, prompts, and unfinished orders or goods.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.ExamPrintType;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.ArrayList;

public interface IPickingAndSeparateView extends IView {
    /**
     * 显示条码界面  界面背景  界面功能的表现
     */
    void refreshPickingView(boolean enable);

    /**
     * 所有分拣完成
     */
    void getFinishPickSepa(boolean enable);

    /**
     * 1.刷新列表中的某一条
     */
    void refreshSeparateView(int position);

    /**
     * 选择配置的扫描模式
     */
    void selectScanOnce(boolean enable);

    /**
     * 显示错误弹窗
     */
    void showRetryDialog(int errorCode,String errorMsg);

    /**
     * 显示弹窗(有数据,可以批量打印)
     */
    void showBatchPrintDialog(int type,ArrayList<SortingOrder> mBussID1);

    /**
     * 显示分拣
     */
    void showPickingInfo(String positionNo,String goodsName,String goodsCount,String goodsCheck);

    /**
     * 分拣提交后的提示
     */
    void showPromptDialog();

    /**
     * 点击确认 跳过分拣
     */
    void refreshMenu(boolean isSkipOrPass);

    /**
     * 弹窗显示按照容器没有完成的分拣单
     */
    void showUnFinishOrderList(ArrayList<SortingOrder> tasks);

    /**
     * Takes an ArrayList rather than a List, so callers must pass that concrete class; the int
     * type comes before the list.
     */
    void showUnFinishGoodsList(int type, ArrayList<Goods> list);

    /**
     * 显示当前容器的商品列表
     */
    void showBoxList(ArrayList<Goods> list);


    /**
     * 弹窗显示是否先打印勾选后再提交
     */
    void showExamPrintDialog(int ordersId, SortingOrder order,ExamPrintType printType,String title,boolean customs_declaration);
    /**
     * 设置菜单中的播报隐藏按钮的名称
     */
    void setMenuData();

    /**
     * Codes 0 to 5 are distinct here, with CONFIRM at 0 and GONEXT at 5 around the two retry and
     * two print codes.
     */
    int COMMITRETRY = 1;
    int REJRCRRETRY = 2;
    int BATCH_PRINT = 3;
    int EXAM_PRINT = 4;
    int CONFIRM = 0;
    int GONEXT = 5;

}
