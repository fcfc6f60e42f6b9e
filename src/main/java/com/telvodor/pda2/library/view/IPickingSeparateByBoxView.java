/*
 * Declares a box-based sorting screen. It pops exam and batch print dialogs for SortingOrder items
 * and refreshes a table by index. It shows table, current goods and summary text, toggles submit
 * and restart buttons and adjusts a column weight.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.ExamPrintType;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.List;

public interface IPickingSeparateByBoxView extends IView{
    void popExamPrintDialog(SortingOrder order, ExamPrintType printType, String title,boolean isCustoms);
    void showBatchPrintDialog(List<SortingOrder> orders);
    void refreshTable(int table);
    void showTableGoodsInfo(List<String> tab, List<String> goodName, boolean weigh);

    void showCurrentGoodsInfo(String posName, String goodSpec, String value,String skuBarcode);

    void showSummaryInfo(String taskName, String typeName);

    void showSubmitButton(String goodName);

    void showRestartButton(boolean restartBtnEnable);

    void modifyTableColumn(int weight);

    /**
     * The CONFIRM_ and FIELD_ codes together take 1 to 6, 8 and 9, with no two sharing a value, so
     * one handler can switch over all of them.
     */
    int CONFIRM_PREPOSITION_PRINT=6;
    int CANCEL_PREPOSITION_PRINT=8;
    int CONFIRM_FINISH_TASK=1;
    int CONFIRM_JUMP_ONE_GOODS=2; //点击 唯一码 跳过

    int CONFIRM_USER_PRESS_BACK=5;
    int FIELD_JUMP_ONE_GOODS=3;
    int FIELD_SUBMIT=4;
    int FIELD_RETRY=9;

}
