/*
 * Declares the view component that shows the order-info panel, pairing VMOrderInfo with its
 * binding and inflating the component_order_info layout.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods.component_order_info;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVmComponent;
import com.telvodor.pda2.binding.OrderInfoBaseBinding;

public class ComponentOrderInfo extends BaseVmComponent<VMOrderInfo, OrderInfoBaseBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.component_order_info;
    }
}
