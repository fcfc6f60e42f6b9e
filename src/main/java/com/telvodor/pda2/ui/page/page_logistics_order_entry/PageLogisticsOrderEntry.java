/*
 * Fragment for choosing a logistics company; it binds the page_logistics_order_entry layout to
 * VmLogisticsOrderEntry, which holds the choice and opens the add page.
 */
package com.telvodor.pda2.ui.page.page_logistics_order_entry;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVMFragment;
import com.telvodor.pda2.binding.BaseLogisticsOrderEntryBinding;

public class PageLogisticsOrderEntry extends BaseVMFragment<VmLogisticsOrderEntry, BaseLogisticsOrderEntryBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.page_logistics_order_entry;
    }
}
