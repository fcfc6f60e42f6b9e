/*
 * Declares the goods-list screen's actions: search goods by name, delete an entry by position,
 * select an item, set its stock-in quantity from text, and save the refund with its header fields.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.SmartRefundGoods;

public interface SmartRefundGoodsListPresenter2 extends IPresenter {
    void getGoodsByName(String name);
    void deleteGoods(int position);
    void selectGoods(SmartRefundGoods goods);
    void setGoodsStockInNum(String num,SmartRefundGoods goods);
    void saveSmartRefund(String remark,String express_no,String logistics_id,String tag_flow,String warehouse_id);
}
