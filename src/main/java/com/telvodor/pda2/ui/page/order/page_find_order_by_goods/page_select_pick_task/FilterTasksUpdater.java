/*
 * Rebuilds the visible task list by matching the keyword against each task in the full list, and
 * leaves allTasks unchanged.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_select_pick_task;

import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.library.bean.UnSortedTaskListResponse;

import app.util.text.StringUtils;

final class FilterTasksUpdater implements StateViewModel.StateUpdater<VmSelectSortingTask.SortingTaskState> {
    private final String keyword;

    public FilterTasksUpdater(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public final VmSelectSortingTask.SortingTaskState update(VmSelectSortingTask.SortingTaskState state) {
        // filteredTasks is cleared first, so each run starts from allTasks and filters never
        // stack.
        state.filteredTasks.clear();

        for (UnSortedTaskListResponse.PickListBean task : state.allTasks) {
            // An empty keyword keeps every task. Otherwise a task stays if its pick_no or cart_no
            // contains the keyword, ignoring case, so "ab" matches pick_no "XAB1".
            if (StringUtils.isEmpty(keyword) ||
                    (StringUtils.isNotEmpty(task.pick_no) && task.pick_no.toLowerCase().contains(keyword.toLowerCase())) ||
                    (StringUtils.isNotEmpty(task.cart_no) && task.cart_no.toLowerCase().contains(keyword.toLowerCase()))) {
                state.filteredTasks.add(task);
            }
        }

        return state;
    }
}
