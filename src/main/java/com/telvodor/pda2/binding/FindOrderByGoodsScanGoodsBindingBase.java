/*
 * Abstract data-binding base that passes the component, root view and observed local field count
 * straight to ViewDataBinding, and holds a VmFindOrderByGoodsScanGoods field that this constructor
 * leaves null.
 */
package com.telvodor.pda2.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods.VmFindOrderByGoodsScanGoods;

public abstract class FindOrderByGoodsScanGoodsBindingBase extends ViewDataBinding {

    protected FindOrderByGoodsScanGoodsBindingBase(Object bindingComponent, View root
            , int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    protected VmFindOrderByGoodsScanGoods scanGoods;

}
