/*
 * Base binding for the order-info panel. It holds the order-info image as a public final field set
 * by the constructor, and the VMOrderInfo that OrderInfoBinding.setVm stores.
 */
package com.telvodor.pda2.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods.component_order_info.VMOrderInfo;

public abstract class OrderInfoBaseBinding extends ViewDataBinding {

    public final ImageView ivOrderInfo;

    protected VMOrderInfo mVm;

    protected OrderInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView ivOrderInfo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivOrderInfo = ivOrderInfo;
    }
}
