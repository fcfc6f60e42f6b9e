/*
 * Fragment for finding pick walls by goods; it shows the page_find_order_by_goods layout, and
 * VmFindOrderByGoods holds the logic.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVMFragment;
import com.telvodor.pda2.binding.FindOrderByGoodsBindingBase;

public class PageFindOrderByGoods extends BaseVMFragment<VmFindOrderByGoods, FindOrderByGoodsBindingBase> {

    @Override
    protected int getLayoutId() {
        return R.layout.page_find_order_by_goods;
    }
}
