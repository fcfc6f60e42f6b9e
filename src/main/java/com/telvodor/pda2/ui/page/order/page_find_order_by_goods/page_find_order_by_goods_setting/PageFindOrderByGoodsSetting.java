/*
 * Fragment for the find-order-by-goods settings screen that inflates its layout and leaves state
 * and saving to VmFindOrderByGoodsSetting.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_setting;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVMFragment;
import com.telvodor.pda2.binding.FindOrderByGoodsSettingBinding;

public class PageFindOrderByGoodsSetting extends BaseVMFragment<VmFindOrderByGoodsSetting, FindOrderByGoodsSettingBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.page_find_order_by_goods_setting;
    }
}
