/*
 * View contract for a goods detail screen: a presenter pushes a SmartRefundGoods to display and
 * asks the view to set its result.
 */
package com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.goods_list.goods_detail;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.SmartRefundGoods;

public interface ISmartRefundGoodsDetailView extends IView {
    void refreshView(SmartRefundGoods smartRefundGoods);

    void setResult();
}
