/*
 * Lets the view search for a refund order by type and content, or start a manual refund order.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.order_confirm;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IRefundOrderConfirmationPresenter extends IPresenter {
    /**
     * 搜索退单
     */
    void searchRefundGoods(int searchType, String searchContent);

    /**
     * 手工退货开单
     */
    void preRefundGoods();
}
