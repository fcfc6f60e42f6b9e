/*
 * Abstract data-binding base that keeps the LogisticsNoItem variable in a protected field for a
 * subclass to set and bind. Its constructor only forwards to ViewDataBinding.
 */
package com.telvodor.pda2.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add.item.LogisticsNoItem;

abstract public class BaseLogisticsOrderEntryAddBinding extends ViewDataBinding {

    protected LogisticsNoItem item;

    protected BaseLogisticsOrderEntryAddBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
