/*
 * Declares the detail screen's one action: submit the entered stock-in quantity and remark.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list.goods_detail;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ISmartRefundGoodsDetailPresenter extends IPresenter {
    void submit(String num, String remark);
}
