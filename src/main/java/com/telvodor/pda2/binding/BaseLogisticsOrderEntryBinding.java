/*
 * Abstract data-binding base that keeps the VmLogisticsOrderEntry view model in a protected field.
 * LogisticsOrderEntryBinding assigns it in setViewModel and reads it when binding and handling
 * clicks.
 */
package com.telvodor.pda2.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.ui.page.page_logistics_order_entry.VmLogisticsOrderEntry;

abstract public class BaseLogisticsOrderEntryBinding extends ViewDataBinding {

    protected VmLogisticsOrderEntry vm;

    protected BaseLogisticsOrderEntryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
