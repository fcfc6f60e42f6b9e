/*
 * Holds the order found by goods as state for the order-info component, under the
 * VmFindOrderByGoodsScanGoods view model, and closes the current page on request.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods.component_order_info;

import com.telvodor.pda2.arch.mvvm.ComponentViewModel;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.library.bean.OrderFindByGoods;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods.VmFindOrderByGoodsScanGoods;

public class VMOrderInfo extends ComponentViewModel<VMOrderInfo.OrderInfoState, VmFindOrderByGoodsScanGoods> {

    /**
     * Closes whichever page is on top through RouteUtil, leaving any order that is shown
     * untouched.
     */
    public void onClose() {
        RouteUtil.closePage();
    }

    /**
     * The whole state is one order; it stays null until setOrderInfo is called.
     */
    public static class OrderInfoState {
        private OrderFindByGoods orderInfo;

        public OrderFindByGoods getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderFindByGoods orderInfo) {
            this.orderInfo = orderInfo;
        }
    }
}
