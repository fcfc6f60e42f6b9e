/*
 * Drives the first step of a box or unbox flow on a handheld device. init and initWithValue load
 * the warehouse list, a stored task id and three stored flags, and show them in the view. onResume
 * rebuilds the task picker from two task types sorted by order_no, with a placeholder entry at the
 * end. Picking a task (click 6) turns its stored data into warehouse indexes for the view. submit
 * checks both warehouses, saves two flags, builds an Allocation and opens fragment 0 or 1. It
 * relies on the task lists that onResume filled.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Allocation;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;

import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.stream.StreamSupport;

public class BoxStepOnePresenter extends BaseGoodsAddPresenter {

    /**
     * Set from initWithValue's first argument and again from submit's values[5]. It decides which
     * fragment opens for tasks whose name contains 新.
     */
    private boolean isUnbox = false;
    /**
     * Filled in onResume from task type 501. Its tasks also go into allBoxTasks.
     */
    private List<Task> unBoxTasks;
    /**
     * Filled in onResume from task type 502. submit opens fragment 0 when the chosen task is in
     * this list and fragment 1 when it is not.
     */
    private List<Task> boxTasks;

    public BoxStepOnePresenter(MVPView view) {
        super(view);
    }

    @Override
    public void init() {
        List<Warehouse> warehouseList = mRepository.getWarehouses();
        // A null or empty result becomes a list with one placeholder warehouse whose warehouse_no
        // is empty. The view therefore always gets at least one warehouse.
        if (ListUtils.isEmpty(warehouseList)) {
            warehouseList = warehouseList == null ? new ArrayList<>() : warehouseList;
            Warehouse warehouse = new Warehouse();
            warehouse.name = getString(R.string.p_not_have);
            warehouse.warehouse_no = "";
            warehouseList.add(warehouse);
        }

        // Each value falls back to 0 or false when nothing is stored. The "ay" and "az" flags are
        // the ones submit writes back.
        int taskId = mRepository.getObjectOr("am", 0);
        boolean batch = mRepository.getBoolean("ay", false);
        boolean expire = mRepository.getBoolean("az", false);
        boolean prod = mRepository.getBoolean("a0", false);
        mView.initialValue(warehouseList, taskId, batch, expire, prod);
    }

    @Override
    public void initWithValue(Object... values) {
        List<Warehouse> warehouseList = mRepository.getWarehouses();
        if (ListUtils.isEmpty(warehouseList)) {
            warehouseList = warehouseList == null ? new ArrayList<>() : warehouseList;
            Warehouse warehouse = new Warehouse();
            warehouse.name = getString(R.string.p_not_have);
            warehouse.warehouse_no = "";
            warehouseList.add(warehouse);
        }

        int taskId = mRepository.getObjectOr("am", 0);
        boolean batch = mRepository.getBoolean("ay", false);
        boolean expire = mRepository.getBoolean("az", false);
        boolean prod = mRepository.getBoolean("a0", false);
        // values[0] must be a Boolean. A null here fails on unboxing, and any other type fails on
        // the cast.
        isUnbox = (Boolean) values[0];
        mView.initialValue(warehouseList, taskId, batch, expire, prod);
    }

    @Override
    public void onClick(int what, Object object) {
        switch (what) {
            case 6:
                // A task with data is turned into an Allocation, and the view gets
                // {int[]{fromIndex, toIndex}, batch_set}. A task without data gets -1 instead.
                Task item = (Task) object;
                if (!StringUtils.isEmpty(item.data)) {
                    Allocation allocation = toObject(item.data, Allocation.class);
                    int[] iPositions = new int[2];
                    iPositions[0] = mRepository.getWarehouseIndex(allocation.from_warehouse_no);
                    iPositions[1] = mRepository.getWarehouseIndex(allocation.to_warehouse_no);
                    Object[] data = new Object[]{iPositions, allocation.batch_set};
                    mView.refreshView(what, data);
                } else
                    mView.refreshView(what, -1);
                break;
        }
    }

    @Override
    public void onResume() {
        // Clearing first stops repeated resumes from adding the same tasks twice.
        allBoxTasks.clear();
        unBoxTasks = mRepository.getTasks(501);
        boxTasks = mRepository.getTasks(502);
        allBoxTasks.addAll(unBoxTasks);
        allBoxTasks.addAll(boxTasks);
        if (allBoxTasks.size() > 0) {
            // Sorts in ascending order_no order, so every fetched task needs a non-null order_no
            // for compareTo.
            Collections.sort(allBoxTasks, (o1, o2) -> o1.order_no.compareTo(o2.order_no));
        }
        // The placeholder is added after sorting so it always stays last. refreshView code 22
        // passes the full list to the view.
        Task newTask = new Task();
        newTask.name = getString(R.string.p_new_task);
        allBoxTasks.add(newTask);
        mView.refreshView(22, allBoxTasks);
    }

    private List<Task> allBoxTasks = new ArrayList<>();
    @Override
    public void submit(Object... values) {
        // values layout: 0 source warehouse no, 1 target warehouse no, 2 chosen Task, 3 isAll, 4
        // boolean[] stock flags, 5 unbox flag, 6 source ids, 7 target ids.
        String sFromWarehouseNo = String.valueOf(values[0]);
        String sToWarehouseNo = String.valueOf(values[1]);
        String sFromWarehouseIds = String.valueOf(values[6]);
        String sToWarehouseIds = String.valueOf(values[7]);
        if (StringUtils.isEmpty(sFromWarehouseNo) || StringUtils.isEmpty(sFromWarehouseIds)) {
            mView.toast(getString(R.string.box_step_f_from_warehouse_cant_empty));
            return;
        }

        if (StringUtils.isEmpty(sToWarehouseNo) || StringUtils.isEmpty(sToWarehouseIds)) {
            mView.toast(getString(R.string.box_step_f_to_warehouse_cant_empty));
            return;
        }

        // iStock[0] and iStock[1] are saved under "ay" and "az". The next init reads them back as
        // the batch and expire flags.
        boolean isAll = (boolean) values[3];
        boolean[] iStock = (boolean[]) values[4];
        isUnbox = (boolean) values[5];
        mRepository.putBoolean("ay", iStock[0]);
        mRepository.putBoolean("az", iStock[1]);
        Task task = (Task) values[2];
        Allocation order;
        // A task with a positive id starts from its stored allocation, so fields from earlier
        // saves carry over. Any other task starts from an empty Allocation.
        if (task.id > 0) {
            order = toObject(task.data, Allocation.class);
        } else {
            order = new Allocation();
        }
        // 保存配置
        order.batch_set = iStock;
        order.transfer_no = task.order_no;
        order.order_id = task.id;
        // With isAll the step becomes 3 and the warehouse fields keep whatever the allocation
        // already held. Otherwise the step is 1 and the four submitted warehouse values are
        // written in.
        if(isAll){
            order.step = 3;
        }else {
            order.step = 1;
            order.from_warehouse_no = sFromWarehouseNo;
            order.to_warehouse_no = sToWarehouseNo;
            order.from_warehouse_id = sFromWarehouseIds;
            order.to_warehouse_id = sToWarehouseIds;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", order);
        // Tasks named with 新 are routed by isUnbox, which maps true to 1 and false to 0. Other
        // tasks are routed by whether boxTasks contains them.
        if(task.name.contains("新")){
            mView.goFragmentSafe(isUnbox ? 1 : 0, bundle);
        } else {
            mView.goFragmentSafe(boxTasks.contains(task) ? 0 : 1, bundle);
        }
    }
}
