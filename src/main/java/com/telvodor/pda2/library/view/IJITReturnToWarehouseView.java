/*
 * Declares a box-by-box return screen: it shows bill and summary text, refreshes or resets its
 * list, offers a bill picker and scrolls to a row.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.JITReturnInfo;

import java.util.List;

public interface IJITReturnToWarehouseView extends IView {
    int CLEAR_BOX_NO = 1;
    int SUBMIT = 2;
    int NEXT_BOX = 3;
    int BOX_NO=4;
    int SELECT_BILL=5;
    /**
     * Values arrive as an untyped array, so caller and implementation must agree on their order
     * and types; a wrong cast fails with ClassCastException at run time.
     */
    void initWithData(Object... value);
    void showBillMessage(String orderNo, String createTime, String consigneeName, String nameList, String consigneeAddress);
    void showSummaryMessage(String goodsTotalNum, String goodsTypeNum, String numForBox);
    void refreshListView();
    void resetView();
    void popBillSelectDialog(List<JITReturnInfo> jitReturnInfos);
    void scrollToPosition(int position);
}
