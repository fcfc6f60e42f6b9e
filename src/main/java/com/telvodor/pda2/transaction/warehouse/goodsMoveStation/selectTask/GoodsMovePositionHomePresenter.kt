/*
 * Drives the move-position task list for the chosen warehouse. initWithData gives the view the
 * warehouse list with the current warehouse's index and reads the return-order setting. Each
 * onResume queries tasks for the view's selected warehouse, and getTask claims one task. Both
 * requests turn the loading view on, and their inner callbacks turn it off on success, then pass
 * the list to the view or run the caller's function.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.selectTask

import android.os.Bundle
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.library.bean.DataResponse
import com.telvodor.pda2.library.bean.MovePositionTask
import com.telvodor.pda2.library.bean.Warehouse
import com.telvodor.pda2.library.view.GoodsMovePositionHomeView
import com.telvodor.pda2.prefs.ErpSettings

class GoodsMovePositionHomePresenter(view: GoodsMovePositionHomeView) : BasePresenter2<GoodsMovePositionHomeView>(view) {
    private val currentWarehouse by lazy { mRepository.currentWarehouse }
    private val warehouseList: List<Warehouse>? by lazy { mRepository.warehouses }
    /**
     * JvmName lets Java callers use isShowMatchReturnOrder(); only initWithData sets it.
     */
    @get:JvmName("isShowMatchReturnOrder")
    var showMatchReturnOrder = false
        private set

    override fun initWithData(data: Bundle?) {
        super.initWithData(data)
        warehouseList?.let {
            // Gives -1 when no warehouse matches, and that index is passed on unchanged.
            val curPos = it.indexOfFirst { warehouse -> warehouse.warehouse_id == currentWarehouse?.warehouse_id }
            mView.setWarehouseWithIndex(it, curPos)
        }

        // Read only here, so a later change to the setting isn't seen until initWithData runs
        // again.
        showMatchReturnOrder = ErpSettings.getSettingValue(mView.self, "refund_goods_direct_consign") as Boolean
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen fetches the list again.
        queryGoodsMovePositionTask()
    }

    fun queryGoodsMovePositionTask() {
        mView?.apply {
            // With no selected warehouse, no request is sent and the loading view isn't shown.
            selectWarehouse?.let {
                showLoadingView(true)
                mRepository.queryMoveReplenishmentTasks(it.warehouse_id, TaskListCallback())
            }
        }
    }

    fun getTask(task: MovePositionTask, function: Function0<Unit>) {
        mView.showLoadingView(true)
        mRepository.claimReplenishmentTask(task.task_id.toString(), TaskUpdateCallback(function))
    }

    inner class TaskListCallback : PresenterCallback<DataResponse<ArrayList<MovePositionTask>>>() {
        override fun handleSuccess(response: DataResponse<ArrayList<MovePositionTask>>?) {
            mView.showLoadingView(false)
            // A null response hides the loading view but leaves the list as it is.
            response?.let { mView.refreshTaskList(it.data) }
        }
    }

    inner class TaskUpdateCallback(private val function: () -> Unit) : PresenterCallback<DataResponse<Void>>() {
        override fun handleSuccess(response: DataResponse<Void>?) {
            mView.showLoadingView(false)
            // The caller's function runs only when the response isn't null.
            response?.let { function.invoke() }
        }
    }
}
