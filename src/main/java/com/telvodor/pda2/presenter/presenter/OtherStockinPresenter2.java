/*
 * Prepares the header of an "other" stock-in bill before goods scanning starts. init hands the
 * view the saved tasks of kind 103 plus a "new bill" entry, the warehouses, the logistics options,
 * the saved isScanPos flag and the reason list. Picking a task either fills defaults or restores
 * its StockinInfo JSON, and TaskStatusReporter checks the task: success refreshes the view and
 * failure deletes the task. submit reopens a task or builds a new header from the form and the
 * selected reason, then passes it on as a Bundle and stores isScanPos under "ar".
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.OptReason;
import com.telvodor.pda2.library.bean.OptReasonResponse;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.service2.TaskStatusReporter;

import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

public class OtherStockinPresenter2 extends BasePresenter {

    /**
     * Always starts with the "0" no-reason placeholder, and server reasons are appended after it,
     * so index 0 is the fallback getReasonPosition returns.
     */
    ArrayList<OptReason> mReasonList = new ArrayList<>();
    /**
     * Set by onClick case 18 and read by submit type 37.
     */
    private OptReason mSelectReason = null;

    private TaskStatusReporter taskCheckUtils;

    public OtherStockinPresenter2(MVPView preView) {
        super(preView);
        taskCheckUtils = new TaskStatusReporter(mView.getSelf(), mView.getMarks());
    }

    @Override
    public void init() {
        super.init();
        // The new-bill entry is appended after the stored tasks.
        List<Task> taskList = mRepository.getTasks(103);
        taskList.add(new Task(getString(R.string.other_stock_in_step_f_build_new_stock_in_bill)));

        boolean isScanPos = mRepository.getBoolean("ar", Boolean.TRUE);
        // getReasonList adds the placeholder synchronously, so the init it calls back into does
        // not fetch again.
        if (mReasonList.isEmpty()) {
            getReasonList();
        }
        mView.initialValue(mRepository.getWarehouses(), mRepository.getLogisticsOptions(), taskList, isScanPos, mReasonList);
    }

    @Override
    public void onClick(int flag, Object data) {
        super.onClick(flag, data);
        switch (flag) {
            case 6:
                Task task = (Task) data;
                StockinInfo stockinInfo = null;
                Logistics logistics;
                Warehouse warehouse;
                int selectPosition;
                // A task without data means a new bill: the first logistics option, the current
                // warehouse and reason index 0. Otherwise the saved header is restored.
                if (TextUtils.isEmpty(task.data)) {
                    logistics = mRepository.getLogisticsOptions().get(0);
                    warehouse = mWarehouse;
                    selectPosition = 0;
                } else {
                    stockinInfo = toObject(task.data, StockinInfo.class);
                    logistics = getLogistics(stockinInfo.logistics_code);
                    warehouse = getWarehouse(stockinInfo.warehouse_no);
                    selectPosition = getReasonPosition(stockinInfo.reason_id);

                    // The report result either refreshes the view with flag 48 or runs
                    // onTaskCheckFailed for this task.
                    taskCheckUtils.report(103, task.order_no, mView.getPageLifeCycle());
                    taskCheckUtils.setSuccessListener(this::refreshStockinView);
                    taskCheckUtils.setFailListener((code, msg) -> onTaskCheckFailed(task, code, msg));
                }
                // The view reads this array by position for flag 6: task, header, warehouse,
                // logistics, reason index.
                Object[] datas = {
                        task, stockinInfo, warehouse, logistics, selectPosition
                };
                mView.refreshView(flag, datas);
                break;

            case 18:
                mSelectReason = (OptReason) data;
                break;
        }
    }

    @Override
    public void submit(Object... data) {
        super.submit(data);
        boolean isScanPos = false;
        int type = (int) data[0];
        switch (type) {
            case 0:
                Task task = (Task) data[1];
                isScanPos = (boolean) data[2];
                mView.goFragmentSafe(0, buildBundle(task, isScanPos));
                break;

            case 37:
                String warehouseName = (String) data[1];
                // The warehouse is matched by its display name. With no match, the method returns
                // before "ar" is written.
                Warehouse warehouse = StreamSupport.stream(mRepository.getWarehouses())
                        .filter(wh -> wh.name.equals(warehouseName))
                        .findFirst()
                        .orElse(null);
                if (warehouse == null) {
                    mView.toast(getString(R.string.warehouse_f_select_stock_in_warehouse_please));
                    return;
                }
                String logisticsName = (String) data[2];
                // The logistics option is matched by name, falling back to the first option.
                Logistics logistics = StreamSupport.stream(mRepository.getLogisticsOptions())
                        .filter(logi -> logi.logistics_name.equals(logisticsName))
                        .findFirst()
                        .orElse(mRepository.getLogisticsOptions().get(0));
                String inputTarriffStr = (String) data[3];
                String inputBillFreightStr = (String) data[4];
                String remark = (String) data[5];
                String logisticsNo = (String) data[6];
                isScanPos = (boolean) data[7];

                String outerNO = getOuterNO();

                Task task1 = new Task();
                StockinInfo stockinInfo = new StockinInfo();
                stockinInfo.logistics_no = logisticsNo;
                stockinInfo.logistics_code = logistics.logistics_no;
                stockinInfo.logistics_id = logistics.logistics_id + "";
                stockinInfo.warehouse_no = warehouse.warehouse_no;
                stockinInfo.warehouse_id = warehouse.warehouse_id;
                stockinInfo.outer_no = outerNO;
                stockinInfo.other_fee = inputTarriffStr;
                stockinInfo.post_fee = inputBillFreightStr;
                stockinInfo.remark = remark;
                stockinInfo.reason_id = mSelectReason.reason_id;
                // The header is stored as JSON in the task's data, the same field onClick case 6
                // parses back with toObject.
                task1.data = toJSON(stockinInfo);

                mView.goFragmentSafe(37, buildBundle(task1, isScanPos));
                break;
        }
        // Reached for types 0 and 37 and for any other type; any other type writes false.
        mRepository.putBoolean("ar", isScanPos);
    }

    private void refreshStockinView() {
        mView.refreshView(48, null);
    }

    private Bundle buildBundle(Task task, boolean isScanPos) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", task.id);
        bundle.putString("name", task.name);
        bundle.putString("order_no", task.order_no);
        bundle.putString("data", task.data);
        bundle.putString("date", task.date);
        bundle.putString("time", task.time);
        bundle.putBoolean("isScanPos", isScanPos);
        return bundle;
    }

    /**
     * The failed task is deleted, and init runs again so the view receives a rebuilt task list.
     */
    private void onTaskCheckFailed(Task task, int code, String msg) {
        mView.toast(msg);
        mRepository.deleteTaskById(task.id);
        init();
    }

    /**
     * Matches on logistics_no; an empty code or no match returns the first option.
     */
    private Logistics getLogistics(String logisticsCode) {
        if (!TextUtils.isEmpty(logisticsCode)) {
            List<Logistics> logisticsList = mRepository.getLogisticsOptions();
            for (int i = 0; i < logisticsList.size(); i++) {
                Logistics logistics = logisticsList.get(i);
                if (logisticsCode.equals(logistics.logistics_no)) {
                    return logistics;
                }
            }
        }
        return mRepository.getLogisticsOptions().get(0);
    }

    private void getReasonList() {
        mReasonList.clear();
        mReasonList.add(new OptReason("0", getString(R.string.p_no_reason)));
        mView.showWaitingDialog();
        // Requests reasons of kind "14". An empty response leaves only the placeholder and skips
        // the re-run of init.
        mRepository.queryOperReasons("14", new Result<OptReasonResponse>() {
            @Override
            public void success(OptReasonResponse data) {
                mView.hideWaitingDialog();
                if (ListUtils.isEmpty(data.data)) {
                    return;
                }
                mReasonList.addAll(data.data);
                init();
            }
        });

    }

    /**
     * Returns the index of the first reason with that id. For example, with an unknown id it
     * returns 0, the placeholder.
     */
    private int getReasonPosition(String reasonId) {
        OptReason reason = StreamSupport.stream(mReasonList)
                .filter(r -> r.reason_id.equals(reasonId))
                .findFirst()
                .orElse(null);
        if (reason == null) {
            return 0;
        } else {
            return mReasonList.indexOf(reason);
        }
    }

    /**
     * The list position comes from the repository's getWarehouseIndex for the stored warehouse
     * number.
     */
    private Warehouse getWarehouse(String warehouseNo) {
        return mRepository.getWarehouses().get(mRepository.getWarehouseIndex(warehouseNo));
    }
}
