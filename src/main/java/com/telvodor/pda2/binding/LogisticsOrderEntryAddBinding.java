/*
 * Abstract binding base for the logistics order entry add screen: keeps the
 * VmLogisticsOrderEntryAdd view model for subclasses and passes the component, root view and
 * observed-field count to ViewDataBinding.
 */
package com.telvodor.pda2.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add.VmLogisticsOrderEntryAdd;

public abstract class LogisticsOrderEntryAddBinding extends ViewDataBinding {
    // variables
    protected VmLogisticsOrderEntryAdd viewModel;

    protected LogisticsOrderEntryAddBinding(Object bindingComponent, View root, int localFieldCount
                                     ) {
        super(bindingComponent, root, localFieldCount);
    }
}
