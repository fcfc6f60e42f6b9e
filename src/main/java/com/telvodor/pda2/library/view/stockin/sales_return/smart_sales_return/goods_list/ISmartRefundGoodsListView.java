/*
 * View contract for the smart refund goods list. Presenters use it to refresh the summary line and
 * rows, show refund details for a position, open a goods selection dialog, move the selection,
 * send a result with a request code and trigger saving.
 */
package com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.goods_list;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.SmartRefundGoods;
import com.telvodor.pda2.library.bean.SmartRefundResponse;

import java.util.List;

public interface ISmartRefundGoodsListView extends IView {
    String MAX_NUM = "10000000";

    int KEY_TIPS = 1;
    int GOODS_DETAIL = 2;
    int SUBMIT_REFUND_GOODS = 3;
    int RESET_VIEW = 4;
    int RESET_GOODS = 5;
    int MENU_RESET_GOODS = 6;

    void refreshSummaryView(String summary);

    void showRefundInfo(int position,
                        SmartRefundResponse.SmartRefundBean results,
                        List<SmartRefundGoods> pickList,
                        int totalSize);

    void createGoodsSelectDialog(List<SmartRefundGoods> pickList);

    void refreshList(int position);

    void setCurrentSelectPosition(int position);

    void sendResult(int requestCode);

    void saveSmartRefund();
}
