/*
 * Replaces the task list with a fresh server response and resets the filtered list to hold every
 * task.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_select_pick_task;

import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.library.bean.UnSortedTaskListResponse;

import app.util.collect.ListUtils;

final class SetTaskListUpdater implements StateViewModel.StateUpdater<VmSelectSortingTask.SortingTaskState> {
    private final UnSortedTaskListResponse response;

    public SetTaskListUpdater(UnSortedTaskListResponse response) {
        this.response = response;
    }

    @Override
    public final VmSelectSortingTask.SortingTaskState update(VmSelectSortingTask.SortingTaskState state) {
        state.allTasks.clear();
        state.filteredTasks.clear();
        // When data is null or empty, both lists stay empty. Because filteredTasks is reset to
        // every task, a keyword already in the state is not applied again until refreshFilter
        // runs.
        if (ListUtils.isNotEmpty(response.data)) {
            state.allTasks.addAll(response.data);
            state.filteredTasks.addAll(response.data);
        }

        return state;
    }
}
