/*
 * Drives the step-count start screen. init loads the goods-count tasks, puts a "create order"
 * placeholder at index 0, and fills the spinners with tasks, warehouses, bill types and the
 * current warehouse. Picking a task reports it through TaskStatusReporter. On success the task
 * opens; on failure it is deleted and the list is rebuilt. Both openTask and submit go to fragment
 * 0, using keys a–d or a, e, f, g.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IGoodsCountStepPresenter;
import com.telvodor.pda2.library.view.IGoodsCountStepView;
import com.telvodor.pda2.service2.TaskStatusReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsCountStepPresenter extends BasePresenter2<IGoodsCountStepView> implements IGoodsCountStepPresenter {

    /**
     * Index 0 is the placeholder, so spinner positions index this list directly.
     */
    private List<Task> tasks = new ArrayList<>();
    /**
     * Bill type names from a resource array; submit's billIndex indexes this list.
     */
    private List<String> countSheepType = Arrays.asList(getStringArray(R.array.goods_count_step_f_bill_type));
    /**
     * Created only when the view returns a non-null getSelf; without it, picking a task does
     * nothing.
     */
    private TaskStatusReporter taskCheckUtils;

    public GoodsCountStepPresenter(IGoodsCountStepView view) {
        super(view);
    }

    @Override
    public void init() {
        tasks.clear();
        tasks = mRepository.getTasks(Constants.TASK_STEP_GOODS_COUNT);
        Task createOrder = new Task();
        createOrder.name = getString(R.string.goods_count_step_f_create_order);
        tasks.add(0, createOrder);
        if (mView.getSelf() != null) {
            taskCheckUtils = new TaskStatusReporter(mView.getSelf(), mView.getMarks());
        }
        mView.initializationSpinner(tasks, mRepository.getWarehouses(), countSheepType,
                mRepository.getCurrentWarehouse());
    }

    @Override
    public void onSpinnerItemClick(int postion) {
        // Position 0 is the create-order placeholder and opens nothing here.
        if (postion != 0) {
            Task currentTask = tasks.get(postion);
            if (taskCheckUtils != null) {
                mView.showLoadingView(true);
                // The task opens only after the reporter reports success. On failure, the task is
                // passed to onTaskCheckFailed and the list is rebuilt.
                taskCheckUtils.report(Constants.TASK_STEP_GOODS_COUNT, currentTask.order_no, mView.getPageLifeCycle());
                taskCheckUtils.setSuccessListener(() -> openTask(currentTask));
                taskCheckUtils.setFailListener((statusCode, reason) -> onTaskCheckFailed(currentTask, statusCode, reason));
            }
        }
    }

    /**
     * Hides the loader and passes the task's name, id, data and order number under keys "a" to
     * "d".
     */
    private void openTask(Task currentTask) {
        mView.showLoadingView(false);
        Bundle data = new Bundle();
        data.putString("a", currentTask.name);
        data.putInt("b", currentTask.id);
        data.putString("c", currentTask.data);
        data.putString("d", currentTask.order_no);
        mView.goFragmentSafe(0, data);
    }

    /**
     * Shows the reason, deletes the task from the repository, and reruns init so the spinner is
     * rebuilt without it.
     */
    private void onTaskCheckFailed(Task currentTask, int statusCode, String reason) {
        mView.showLoadingView(false);
        mView.toast(reason);
        mRepository.deleteTaskById(currentTask.id);
        init();
    }

    @Override
    public void submit(int currentTaskIndex, int taskIndex, int billIndex, String filePath, Warehouse warehouse) {
        // Bill type index 1 is the one choice refused, with an error sound and a toast.
        if (billIndex != 1) {
            Bundle data = new Bundle();
            // currentTaskIndex counts the placeholder at 0, the same as the spinner.
            data.putString("a", tasks.get(currentTaskIndex).name);
            data.putString("e", countSheepType.get(billIndex));
            // String.valueOf turns a null path into the text "null".
            data.putString("f", String.valueOf(filePath));
            data.putString("g", warehouse.warehouse_no);
            mView.goFragmentSafe(0, data);
        } else {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.goods_count_step_f_not_support_transfer), true);
        }

    }
}
