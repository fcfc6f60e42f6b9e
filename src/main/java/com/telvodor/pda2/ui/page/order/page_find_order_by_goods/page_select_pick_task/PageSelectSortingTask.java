/*
 * Fragment for choosing a pick task. It reloads the task list every time it resumes and puts focus
 * on the search field.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_select_pick_task;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVMFragment;
import com.telvodor.pda2.binding.BaseSelectSortingTaskBinding;

public class PageSelectSortingTask extends BaseVMFragment<VmSelectSortingTask, BaseSelectSortingTaskBinding> {


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, and not only at creation, refreshes the list each time the user comes
        // back to this page.
        viewModel.loadTasks();
    }

    @Override
    protected void initData() {
        // Focus goes to the search box so that typed or scanned text lands there.
        binding.searchEdit.requestFocus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_select_sorting_task;
    }
}
