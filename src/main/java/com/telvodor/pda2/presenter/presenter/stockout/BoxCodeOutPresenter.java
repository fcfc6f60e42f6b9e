/*
 * Starts a box-code stock-out: the user picks a new or saved task, logistics details, a warehouse
 * and a price type, and the presenter opens the next screen with these in a bundle. init builds a
 * status reporter and fills the form, and onResume lists the saved tasks behind a new-task entry.
 * Choosing a saved task (click 34) first reports its status: success opens it with type 1, while
 * failure deletes the local task and reloads the list. submit opens a new entry with type 0.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.presenter.presenter.BaseGoodsAddPresenter2;
import com.telvodor.pda2.service2.TaskStatusReporter;

import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BoxCodeOutPresenter extends BaseGoodsAddPresenter2 {

    private TaskStatusReporter taskCheckUtils;

    public BoxCodeOutPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void init() {
        // Built here and used in onClick, so init must run before a saved task is chosen.
        taskCheckUtils = new TaskStatusReporter(mView.getSelf(), mView.getMarks());
        List<Warehouse> mWarehouse = mRepository.getWarehouses();
        // With no warehouses, whether null or empty, a single placeholder named by p_not_have with
        // an empty warehouse_no is offered instead.
        if (ListUtils.isEmpty(mWarehouse)) {
            if (mWarehouse == null) mWarehouse = new ArrayList<>();
            Warehouse warehouse = new Warehouse();
            warehouse.name = getString(R.string.p_not_have);
            warehouse.warehouse_no = "";
            mWarehouse.add(warehouse);
        }
        mView.initialValue(
                mRepository.getLogisticsOptions(),
                mWarehouse,
                new String[]{
                        getString(R.string.arrived_goods_f_retail_price),
                        getString(R.string.arrived_goods_f_wholesale_price),
                        getString(R.string.arrived_goods_f_market_price),
                        getString(R.string.arrived_goods_f_member_price),
                        getString(R.string.arrived_goods_f_minimum_price)
                });
    }

    @Override
    public void onClick(int id, Object value) {
        if (id == 34) {
            Task task = (Task) value;
            mView.showWaitingDialog();
            taskCheckUtils.report(Constants.TASK_BOX_CODE_OUT, task.order_no, mView.getPageLifeCycle());
            taskCheckUtils.setSuccessListener(() -> openTaskDetail(task, id));
            taskCheckUtils.setFailListener((code, msg) -> handleTaskCheckError(task, code, msg));
        } else {
            super.onClick(id, value);
        }
    }

    private void openTaskDetail(Task task, int id) {
        mView.hideWaitingDialog();
        Bundle b = new Bundle();
        // Type 1 with the task id and saved data tells the next screen to continue that task.
        b.putInt("type", 1);//从任务进入
        b.putInt("id", task.id);
        b.putString("data", task.data);
        b.putString("stock_no", task.order_no);
        mView.goFragmentSafe(id, b);
    }

    private void handleTaskCheckError(Task task, int code, String msg) {
        mView.hideWaitingDialog();
        mView.toast(msg);
        // A task that fails the status check is removed locally, and the list is rebuilt through
        // onResume.
        mRepository.deleteTaskById(task.id);
        onResume();
    }

    @Override
    public void onResume() {
        List<Task> tasks = mRepository.getTasks(Constants.TASK_BOX_CODE_OUT);
        Task defaultTask = new Task();
        defaultTask.name = getString(R.string.p_new_task);
        // The placeholder goes in at index 0, so list index 0 means a new task and saved tasks
        // start at 1. This needs getTasks to return a modifiable list.
        tasks.add(0, defaultTask);
        mView.refreshView(29, tasks);
    }

    @Override
    public void submit(Object... arg) {
        String logisticsId = (String) arg[0];
        String warehouseNo = (String) arg[1];
        String trackingNo = (String) arg[2];
        // A chosen logistics company requires a tracking number. With none chosen, both values are
        // sent as empty strings.
        if (logisticsId != null) {
            if (TextUtils.isEmpty(trackingNo)) {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.box_code_stockin_f_please_input_logistics_no), true);
                return;
            }
        } else {
            logisticsId = "";
            trackingNo = "";
        }
        String remark = (String) arg[3];
        String logistics_fee = (String) arg[4];
        // The argument order is fixed: logistics id, warehouse no, tracking no, remark, fee, price
        // type as an int, then warehouse id.
        int priceType = (int) arg[5];
        String warehouseId = (String) arg[6];

        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        // logisticsId goes under "logisticsNo" and the tracking number under "logistics".
        bundle.putString("logisticsNo", logisticsId);
        bundle.putString("logistics", trackingNo);
        bundle.putString("remarks", remark);
        bundle.putString("fee", logistics_fee);
        bundle.putString("warehouseNo", warehouseNo);
        bundle.putString("warehouseId", warehouseId);
        bundle.putInt("priceType", priceType);
        mView.goFragmentSafe(8, bundle);
    }
}
