/*
 * Drives the pick-task selection page. loadTasks fetches unpicked tasks for the warehouseId taken
 * from the page arguments and stores them through SetTaskListUpdater. A typed or scanned keyword
 * narrows the list through FilterTasksUpdater. selectTask fetches the chosen task's detail and
 * opens the scan-goods page with that detail as JSON. The loading dialog is shown before each
 * request and hidden in its callback.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_select_pick_task;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.library.bean.BindPickBatchResponse;
import com.telvodor.pda2.library.bean.UnSortedTaskListResponse;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.ui.widget.LoadingDialogManager;

import app.ui.ActivityTracker;
import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class VmSelectSortingTask extends StateViewModel<VmSelectSortingTask.SortingTaskState> {

    private void onTaskListLoaded(UnSortedTaskListResponse response) {
        LoadingDialogManager.setShowing(false);
        updateState(new SetTaskListUpdater(response));
    }

    /**
     * When data is null, the dialog is hidden and the user stays on this page.
     */
    private void onPickBatchLoaded(BindPickBatchResponse pickBatchResponse) {
        LoadingDialogManager.setShowing(false);
        if (pickBatchResponse.data != null) {
            DCDBHelper.getInstants(appContext).addOp("911");
            Bundle bundle = new Bundle();
            // The scan-goods page receives the pick detail as a JSON string under "pickInfo".
            bundle.putString("pickInfo", JSON.toJSONString(pickBatchResponse.data));
            RouteUtil.openPageWithArgs(RouteUtil.PageRoute.FIND_ORDER_BY_GOODS_SCAN_GOODS, bundle);
        }
    }

    @Override
    public void onBarcodeScanned(String code) {
        super.onBarcodeScanned(code);
        updateState(new SetKeywordUpdater(code));
        refreshFilter();
    }

    public void loadTasks() {
        LoadingDialogManager.setShowing(true);
        requestHelper.queryUnpickTaskObservable(getCurrentValue().warehouseId)
                .done(response -> onTaskListLoaded(response));
    }

    @Override
    protected SortingTaskState createState(Bundle arguments) {
        SortingTaskState sortingTaskState = new SortingTaskState();
        // warehouseId comes from the page arguments; loadTasks sends it with each request.
        sortingTaskState.warehouseId = arguments.getString("warehouseId");
        return sortingTaskState;
    }

    public void selectTask(int position) {
        // position indexes filteredTasks, the list on screen, not allTasks.
        String pickId = getCurrentValue().filteredTasks.get(position).pick_id;

        LoadingDialogManager.setShowing(true);
        requestHelper.queryPickTaskInfoObservable(pickId)
                .done(response -> onPickBatchLoaded(response));
    }

    public void refreshFilter() {
        ActivityTracker.hideKeyboard();
        String text = getCurrentValue().keyword;

        // Filtering is skipped until a load has filled allTasks.
        if (ListUtils.isNotEmpty(getCurrentValue().allTasks)) {
            updateState(new FilterTasksUpdater(text));
        }

    }


    public static class SortingTaskState {
        private String warehouseId;

        public String keyword;

        /**
         * filteredTasks is what the screen shows; allTasks keeps the full response, so filtering
         * can always start again from it.
         */
        public List<UnSortedTaskListResponse.PickListBean> filteredTasks = new ArrayList<>();
        final List<UnSortedTaskListResponse.PickListBean> allTasks = new ArrayList<>();
    }

}
