/*
 * Fragment for binding a pick batch to a wall, showing the page_binding_batch layout driven by
 * VmBindingBatch.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_bind_batch;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVMFragment;
import com.telvodor.pda2.binding.BindBatchBaseBinding;

public class PageBindingBatch extends BaseVMFragment<VmBindingBatch, BindBatchBaseBinding> {
    @Override
    protected void initData() {
        // Focuses the wall-number input when data is initialized, so typed input goes there.
        binding.wallNoInput.requestFocus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_binding_batch;
    }
}
