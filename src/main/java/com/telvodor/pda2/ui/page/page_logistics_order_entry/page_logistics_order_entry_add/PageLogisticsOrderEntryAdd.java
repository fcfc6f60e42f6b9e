/*
 * Fragment for the logistics-number entry page; it binds the page_logistics_order_entry_add layout
 * to VmLogisticsOrderEntryAdd, which holds the numbers and submits them.
 */
package com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVMFragment;
import com.telvodor.pda2.binding.LogisticsOrderEntryAddBinding;

public class PageLogisticsOrderEntryAdd extends BaseVMFragment<VmLogisticsOrderEntryAdd, LogisticsOrderEntryAddBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.page_logistics_order_entry_add;
    }
}
