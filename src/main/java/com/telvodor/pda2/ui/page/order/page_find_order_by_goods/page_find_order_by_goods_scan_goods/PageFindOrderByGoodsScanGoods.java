/*
 * Hosts the scan-goods step of finding an order by goods as a fragment that inflates its layout
 * and is driven by VmFindOrderByGoodsScanGoods.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVMFragment;
import com.telvodor.pda2.binding.FindOrderByGoodsScanGoodsBindingBase;

public class PageFindOrderByGoodsScanGoods extends BaseVMFragment<VmFindOrderByGoodsScanGoods, FindOrderByGoodsScanGoodsBindingBase> {

    @Override
    protected int getLayoutId() {
        return R.layout.page_find_order_by_goods_scan_goods;
    }

}
