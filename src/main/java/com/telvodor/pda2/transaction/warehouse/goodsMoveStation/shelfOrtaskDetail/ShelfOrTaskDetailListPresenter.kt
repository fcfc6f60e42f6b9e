/*
 * Presenter for a screen that lists the detail goods of a task, assigns a scanned position to each
 * item and submits the task once every item has one. initWithData reads the task id, warehouse and
 * flags from the bundle, then queries the details. TaskDetailCallback stores them in goodsList and
 * selects the first unscanned item. Each scanned barcode is checked as a position in the
 * warehouse, and PositionCheckCallback stamps it on selectGoods and selects the next item.
 * checkFinish then submits once all items carry a scanned position. The scan_type values on each
 * Goods (0 unscanned, 1 selected, 2 scanned) are the state shared by these steps.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.shelfOrtaskDetail

import android.os.Bundle
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.library.bean.DataResponse
import com.telvodor.pda2.library.bean.Goods
import com.telvodor.pda2.library.bean.PositionInfo
import com.telvodor.pda2.library.bean.Warehouse
import com.telvodor.pda2.library.view.MovePositionShelfOrTaskDetailListView
import app.log.FileLogger
import app.prefs.SettingsManager

class ShelfOrTaskDetailListPresenter(view: MovePositionShelfOrTaskDetailListView) :
    BasePresenter2<MovePositionShelfOrTaskDetailListView>(view) {

    //是否清空空货位 默认false
    private val clearPosition by lazy {
        SettingsManager.getInstance().getBoolean("clearEmptyPosition", false)
    }

    private var isExecuteTask = true
    var selectGoods: Goods? = null

    var goodsList: ArrayList<Goods>? = null //当前正被操作的单据明细

    private var defaultPosition = false//默认为false

    private var taskId: Int? = null
    private var warehouse: Warehouse? = null
    override fun initWithData(bundle: Bundle?) {
        super.initWithData(bundle)
        // Bundle.getInt returns 0 when the key is missing, so taskId is null only when the bundle
        // itself is null.
        taskId = bundle?.getInt("taskId")
        warehouse = bundle?.getParcelable<Warehouse>("warehouse")
        // When false, scans and item taps are ignored and no item is selected, so the list is only
        // shown.
        isExecuteTask = bundle?.getBoolean("isExecuteTask", true) ?: true
        defaultPosition = bundle?.getBoolean("defaultPosition", false) ?: false
        FileLogger.logInfo("移位上架：清空货位clearPosition："+clearPosition+" taskId: "+taskId+"  isExecuteTask: "+isExecuteTask)
        warehouse?.run {
            mView.setWarehouseName(name)
        }
        queryTaskDetailList(taskId)
    }

    private fun queryTaskDetailList(taskId: Int?) {
        // With no task id, nothing is queried and no loading view is shown.
        taskId?.run {
            mView.showLoadingView(true)
            mRepository.queryReplenishmentTaskDetail(this.toString(), TaskDetailCallback())
        }
    }

    inner class TaskDetailCallback : PresenterCallback<DataResponse<ArrayList<Goods>>>() {
        override fun handleSuccess(t: DataResponse<ArrayList<Goods>>?) {
            mView.showLoadingView(false)
            t?.run {
                goodsList = t.data
                // Selection runs before refreshList so the highlighted row is already set when the
                // list is drawn.
                currentSelectGoods()
                mView.refreshList(goodsList)
            }
        }
    }

    inner class PositionCheckCallback(private val positionNo: String) :
        PresenterCallback<DataResponse<PositionInfo>>() {
        override fun handleSuccess(t: DataResponse<PositionInfo>?) {
            mView.showLoadingView(false)
            t?.let {
                val positionInfo = it.data
                // If no item is selected, the checked position is dropped.
                selectGoods?.run {
                    this.scan_position_id = positionInfo.position_id.toString()
                    this.scan_position_no = positionNo
                    // 2: scanned
                    this.scan_type = 2
                    // Removing and re-adding moves the item to the end: for [A, B, C] with A
                    // scanned, the list becomes [B, C, A], and B is selected next.
                    goodsList?.remove(this)
                    goodsList?.add(this)
                    currentSelectGoods()
                    mView.refreshList(goodsList)
                    // autoFinish is false, so no toast appears while items remain, but the task is
                    // submitted as soon as the last item is scanned.
                    checkFinish(autoFinish = false)
                }
            }
        }
    }


    override fun onScanBarcode(barcode: String) {
        super.onScanBarcode(barcode)
        barcode.run {
            if (isExecuteTask) {
                positionCheck(this)
            }
        }
    }

    //库位检查
    private fun positionCheck(scanPositionNo: String) {
        // Without a warehouse id, the scan is ignored.
        warehouse?.warehouse_id?.run {
            mView.showLoadingView(true)
            mRepository.queryPositionCheck(this, scanPositionNo, PositionCheckCallback(scanPositionNo))
        }
    }

    fun currentSelectGoods() {
        if (isExecuteTask) {
            // 0: not scanned, 1: currently selected
            goodsList?.forEach {
                // Every selected item is first demoted to 0 or 2, depending on whether it already
                // has a scanned position.
                if (it.scan_type == 1) {
                    it.scan_type = if (it.scan_position_id.isNullOrEmpty()) 0 else 2
                }
            }
            // This is a plain let on a nullable value, so when no item has scan_type 0,
            // selectGoods becomes null and later scans are ignored.
            goodsList?.firstOrNull { it.scan_type == 0 }.let {
                selectGoods = it
                it?.scan_type = 1
            }
        }
    }

    fun checkFinish(autoFinish: Boolean = false) {
        goodsList?.run {
            // all{} is true for an empty list, so the size check below keeps an empty task from
            // being submitted.
            val all = goodsList?.all { !it.scan_position_id.isNullOrEmpty() } == true
            if (all && goodsList?.size ?: 0 > 0) {
                commit()
            } else {
                // Only callers passing true get the not-finished toast.
                if (autoFinish) {
                    mView.toast(getString(R.string.goods_move_position_scan_no_finish_notice))
                }
            }
        }
    }

    /**
     * If position is out of range, every item is reset to 0 or 2, but selectGoods keeps its
     * previous value.
     */
    fun selectGoodsItem(position: Int) {
        if (isExecuteTask) {
            goodsList?.forEachIndexed { index, goods ->
                if (index == position) {
                    goods.scan_type = 1
                    selectGoods = goods
                } else {
                    if (goods.scan_position_id.isNullOrEmpty()) {
                        goods.scan_type = 0
                    } else {
                        goods.scan_type = 2
                    }
                }
            }
            mView.refreshList(goodsList)
        }
    }

    inner class CommitCallback : PresenterCallback<DataResponse<Void>>() {
        override fun handleSuccess(t: DataResponse<Void>?) {
            mView.showLoadingView(false)
            mView.toast(getString(R.string.logistics_order_entry_f_submit_success))
            mView.rollBackFragment("tag194")
        }
    }

    private fun commit() {
        taskId?.let {
            // Each item becomes a map of its spec id, its original position as fromPositionId, and
            // its scanned position as positionId.
            val map = goodsList!!.map {
                mapOf<String, Any?>(
                    "specId" to it.spec_id,
                    "fromPositionId" to it.position_id,
                    "positionId" to it.scan_position_id
                )
            }.toMutableList()
            mView.showLoadingView(true)
            mRepository.submitReplenishmentTask(
                taskId.toString(),
                map,
                if (clearPosition) "1" else "0",
                if (defaultPosition) "1" else "0",
                CommitCallback()
            )
        }
    }
}
