/*
 * Holds the chosen warehouse and sends repository requests for it. Each request is paired with a
 * callback class that hides the loading view and reports back to CriticalOperationTaskView. Each
 * request first turns the loading view on, and each callback's handleSuccess turns it off.
 * Choosing a warehouse updates the view, the strategy and the task list, and each resume reloads
 * the list for the current warehouse.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.criticalTask;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CriticalOperationTask;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.view.CriticalOperationTaskView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class CriticalOperationTaskPresenter extends BasePresenter2<CriticalOperationTaskView> {
    /**
     * Starts as the repository's current warehouse and is replaced by afterSearchedOneItem. It is
     * package-private so CreateTaskCallback can read it.
     */
    Warehouse currentWarehouse;

    public CriticalOperationTaskPresenter(@NotNull CriticalOperationTaskView view) {
        super(view);
        currentWarehouse = mRepository.getCurrentWarehouse();
    }

    /**
     * Gives the request callbacks access to the protected view.
     */
    CriticalOperationTaskView getTaskView() {
        return mView;
    }


    @Override
    public void afterSearchedOneItem(Object object) {
        super.afterSearchedOneItem(object);
        // Only a Warehouse selection is handled here; other objects are left to the base class.
        if (object != null && object instanceof Warehouse) {
            currentWarehouse = (Warehouse) object;
            if (mView != null) {
                mView.setWarehouse(currentWarehouse);
            }
            queryStrategy(currentWarehouse);
            getTaskList(currentWarehouse);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // currentWarehouse may be null, and getTaskList then does nothing.
        getTaskList(currentWarehouse);
    }

    public final void createTask() {
        mView.showLoadingView(true);
        // Requires currentWarehouse to be non-null, because its warehouse_id is read here.
        mRepository.createAdventTask(currentWarehouse.warehouse_id, new CreateTaskCallback(this));
    }

    public final void deleteTask(int taskId, Function0<Unit> deleteSuccess) {
        mView.showLoadingView(true);
        // The id is sent as a string. deleteSuccess runs from DeleteTaskCallback once the delete
        // succeeds.
        mRepository.deleteAdventTask(String.valueOf(taskId), new DeleteTaskCallback(this, deleteSuccess));
    }

    public final void getTask(CriticalOperationTask task) {
        mView.showLoadingView(true);
        mRepository.claimAdventTask(String.valueOf(task.task_id), new GetTaskCallback(this, task));
    }


    public final List<Warehouse> getWarehouseList() {
        return mRepository != null ? mRepository.getWarehouses() : null;
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);
        if (mView != null) {
            // The view and the strategy both come from the repository's current warehouse. A null
            // warehouse leaves the strategy unqueried.
            mView.setWarehouse(mRepository.getCurrentWarehouse());
        }
        queryStrategy(mRepository.getCurrentWarehouse());
    }

    private void getTaskList(Warehouse warehouse) {
        if (warehouse != null) {
            mView.showLoadingView(true);
            mRepository.queryAdventTasks(warehouse.warehouse_id, new TaskListCallback(this));
        }
    }

    /**
     * 查询策略
     */
    private void queryStrategy(Warehouse warehouse) {
        if (warehouse != null) {
            mView.showLoadingView(true);
            mRepository.queryAdventStrategy(warehouse.warehouse_id, new StrategyCallback(this));
        }
    }
}
