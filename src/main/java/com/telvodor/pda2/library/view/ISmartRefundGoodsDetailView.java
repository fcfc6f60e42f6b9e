/*
 * Detail contract that redraws the page from one SmartRefundGoods item.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.library.bean.SmartRefundGoods;

public interface ISmartRefundGoodsDetailView extends IView {

    void refreshView(SmartRefundGoods good);
}
