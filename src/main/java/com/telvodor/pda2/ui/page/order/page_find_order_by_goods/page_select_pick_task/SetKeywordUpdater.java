/*
 * Stores a new search keyword in the task-selection state. It does not filter the list;
 * VmSelectSortingTask.refreshFilter does that.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_select_pick_task;

import com.telvodor.pda2.arch.mvvm.StateViewModel;

final class SetKeywordUpdater implements StateViewModel.StateUpdater<VmSelectSortingTask.SortingTaskState> {
    private final String keyword;

    public SetKeywordUpdater(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public final VmSelectSortingTask.SortingTaskState update(VmSelectSortingTask.SortingTaskState state) {
        state.keyword = keyword;
        return state;
    }
}
