/*
 * Callback for a chosen smart-refund goods item, giving its position and group key.
 */
package com.telvodor.pda2.adapter;

import com.telvodor.pda2.library.bean.SmartRefundGoods;

public interface SmartRefundListener {
    void onSmartRefundSelected(int position, SmartRefundGoods goods, String groupKey);
}
