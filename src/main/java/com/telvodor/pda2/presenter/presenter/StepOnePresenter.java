/*
 * Runs the first step of a transfer flow. init fills the view with warehouses, saved flags and
 * logistics options, and each resume shows task list 101 with a trailing new-task entry. A saved
 * task with data is first checked out through TaskStatusReporter, and its listeners decide what
 * comes next. On success, submit builds an Allocation and opens fragment 1, while reuse shows the
 * saved selections. On failure, the local task is deleted and the list is reloaded.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Allocation;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.service2.TaskStatusReporter;

import app.util.text.StringUtils;

import java.util.List;

public class StepOnePresenter extends BasePresenter {

    /**
     * Created in init, so submit and onClick work only after init has run.
     */
    private TaskStatusReporter taskCheckUtils;

    public StepOnePresenter(MVPView mView) {
        super(mView);
    }

    @Override
    public void init() {
        mView.initialValue(
                mRepository.getWarehouses(), mRepository.getInt("am", 0),
                mRepository.getBoolean("ay", false),
                mRepository.getBoolean("az", false),
                mRepository.getBoolean("a0", false),
                mRepository.getLogisticsOptions(),
                getRights().has("pda_stock_transfer_batch"));
        taskCheckUtils = new TaskStatusReporter(mView.getSelf(), mView.getMarks());
    }

    @Override
    public void onResume() {
        // Reloaded on every resume, so a task deleted after a failed check-out drops out of the
        // list.
        List<Task> list = mRepository.getTasks(101);
        // The empty new-task entry has id 0 and no data, so submit skips the check-out for it and
        // submitChecked builds a fresh Allocation.
        Task newTask = new Task();
        newTask.name = getString(R.string.p_new_task);
        list.add(newTask);
        mView.refreshView(22, list);
    }

    @Override
    public void submit(Object... args) {
        // args is positional: 1 and 3 are the from and to Warehouse, 4 the current position, 5 the
        // Task, 6 the step-one flag, 7 the batch flags, 8 the scan-goods flag and 9 the Logistics.
        final Task task = (Task) args[5];
        // Only a task with saved data needs a check-out before it can go on.
        if (!StringUtils.isEmpty(task.data)) {
            mView.showWaitingDialog();
            //任务签出
            taskCheckUtils.report(101, task.order_no, mView.getPageLifeCycle());
            //签出成功
            taskCheckUtils.setSuccessListener(() -> onCheckPassed(args));
            //签出失败
            taskCheckUtils.setFailListener((code, msg) -> onSubmitFailed(task, code, msg));
        } else {
            submitChecked(args);
        }
    }

    /**
     * On a refused check-out the local copy of the task is deleted and the list is rebuilt through
     * onResume.
     */
    private void onSubmitFailed(final Task task, int code, String msg) {
        mView.hideWaitingDialog();
        mView.toast(msg);
        mRepository.deleteTaskById(task.id);
        onResume();
    }

    private void onCheckPassed(Object[] args) {
        mView.hideWaitingDialog();
        submitChecked(args);
    }

    /**
     * Maps the saved allocation onto view indexes: two warehouse indexes and a logistics index
     * that stays 0 when nothing matches.
     */
    private void showAllocation(Task task, int position) {
        mView.hideWaitingDialog();
        Allocation allocation = toObject(task.data, Allocation.class);
        int warehouse_from_position = mRepository.getWarehouseIndex(
                allocation.from_warehouse_no);
        int warehouse_to_position = mRepository.getWarehouseIndex(allocation.to_warehouse_no);
        List<Logistics> logisticsList = mRepository.getLogisticsOptions();
        int logistics_position = 0;
        for (Logistics logistics : logisticsList) {
            // Skipping null numbers keeps equals from being called on null.
            if (logistics.logistics_no == null) {
                continue;
            }
            if (logistics.logistics_no.equals(allocation.logistics_no)) {
                logistics_position = logisticsList.indexOf(logistics);
                break;
            }
        }
        // The view gets an int triple {from, to, logistics} plus the saved batch flags.
        Object[] data = {new int[]{warehouse_from_position, warehouse_to_position,
                logistics_position}, allocation.batch_set};
        mView.refreshView(position, data);
    }

    private void onCheckFailed(Task task, int code, String msg) {
        mView.hideWaitingDialog();
        mView.toast(msg);
        mRepository.deleteTaskById(task.id);
        onResume();
    }

    private void submitChecked(Object... args) {
        boolean step_one = (Boolean) args[6];
        boolean[] batchs = (boolean[]) args[7];

        // Saved batch flags are reloaded in init as the next screen's defaults.
        mRepository.putBoolean("ay", batchs[0]);
        mRepository.putBoolean("az", batchs[1]);
        /**
         * 构造关键实体
         */
        Task task = (Task) args[5];
        Allocation allocation;
        // id > 0 marks a stored task whose data holds a saved Allocation; the new-task entry
        // starts empty.
        if (task.id > 0) {
            allocation = toObject(task.data, Allocation.class);
        } else {/**新任务*/
            allocation = new Allocation();
        }
        allocation.batch_set = batchs;
        // String.valueOf accepts any type, so an Integer 2 gives "2".
        allocation.currentPosition = String.valueOf(args[4]);

        allocation.transfer_no = task.order_no;
        allocation.order_id = task.id;
        Logistics logistics = (Logistics) args[9];
        allocation.logistics_no = logistics.logistics_no;
        allocation.logistics_id = logistics.logistics_id;
        // With step one set, step becomes 3 and the warehouses stay as saved; otherwise step is 1
        // and both warehouses come from args 1 and 3.
        if (step_one) {
            allocation.step = 3;
        } else {
            allocation.step = 1;
            allocation.from_warehouse_id = ((Warehouse) args[1]).warehouse_id;
            allocation.from_warehouse_no = ((Warehouse) args[1]).warehouse_no;
            allocation.to_warehouse_id = ((Warehouse) args[3]).warehouse_id;
            allocation.to_warehouse_no = ((Warehouse) args[3]).warehouse_no;
        }
        // The built allocation goes to fragment 1 under "info", together with the scan-goods flag.
        Bundle data = new Bundle();
        data.putParcelable("info", allocation);
        data.putBoolean("isScanGoods", (boolean) args[8]);
        mView.goFragmentSafe(1, data);
    }

    /**
     * @param data        点击对象存在的数据
     */
    @Override
    public void onClick(int click_index, Object data) {
        // Only index 6, reusing a saved task, is handled here.
        if (click_index == 6) {
            Task task = (Task) data;
            //重用调拨单，1.检查调拨单状态，2.状态可用则显示
            if (StringUtils.isEmpty(task.data)) {//重用的单已经失效，
                // -1 tells the view that the chosen task has no data to reuse.
                mView.refreshView(click_index, -1);
                return;
            }
            //重用的单正常状态时继续
            mView.showWaitingDialog();
            //1.任务签出
            taskCheckUtils.report(101, task.order_no, mView.getPageLifeCycle());
            //2.签出成功
            taskCheckUtils.setSuccessListener(() -> showAllocation(task, click_index));
            //3.签出失败
            taskCheckUtils.setFailListener((code, msg) -> onCheckFailed(task, code, msg));
        }
    }
}
