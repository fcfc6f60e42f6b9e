/*
 * Goods list contract for a refund order. showRefundInfo delivers the order split index, the order
 * data, its goods and an unrefunded count. After that, the presenter can refresh the list or
 * summary, open a goods selection dialog, save, report a status and move the current selection.
 * The int codes 1 to 6 are distinct keys.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.library.bean.SmartRefundGoods;
import com.telvodor.pda2.library.bean.SmartRefundResponse;

import java.util.List;

public interface ISmartRefundGoodsListView extends IView {

    String MAX_NUM = "10000000";
    int KEY_TIPS = 1;                   // 忽略SKU唯一
    int GOODS_DETAIL = 2;               // 货品信息
    int SUBMIT_REFUND_GOODS = 3;        // 提交 货品入库 是否弹出 货品选择
    int RESET_VIEW = 4;                 // 清理界面
    int RESET_GOODS = 5;                // 初始化 是否弹出 货品选择，跳转到当前订单下 第一个未全部入库的货品
    int MENU_RESET_GOODS = 6;           // 选择最新的货品

    void showRefundInfo(int orderSplitIndex, SmartRefundResponse.SmartRefundBean smartRefundBean, List<SmartRefundGoods> smartRefundGoodsList, int unrefundNum);

    //  通知重新检查列表，pos 不为 -1，显示该货品的详情
    void refreshList(int pos);

    void refreshSummaryView(String logisticsNo);

    void createGoodsSelectDialog(List<SmartRefundGoods> goods);

    void saveSmartRefund();

    void sendResult(int status);

    void setCurrentSelectPosition(int pos);
}
