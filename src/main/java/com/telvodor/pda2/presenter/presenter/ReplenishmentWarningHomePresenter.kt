/*
 * Drives the replenishment-warning home screen: it fetches hand and auto warning counts for the
 * current warehouse and optional row zone, fills a row-zone choice list, and requests an automatic
 * replenishment task whose warn ids are passed to the next screen. Requests go through
 * mRepository, and inner callbacks hide the loading view and update mView. initWithData must run
 * before startReplenishmentTask, because it sets the create-task right. After addRowInfo,
 * rowZoneInfoList begins with a null slot that stands for no row filter.
 */
package com.telvodor.pda2.presenter.presenter

import android.os.Bundle
import app.prefs.SettingsManager
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.library.bean.DataResponse
import com.telvodor.pda2.library.bean.RowZoneInfo
import com.telvodor.pda2.library.bean.WarnInfoResponse
import com.telvodor.pda2.library.bean.Warehouse
import com.telvodor.pda2.library.bean.WarningNumResponse
import com.telvodor.pda2.library.presenter.IReplenishmentWarningHomePresenter
import com.telvodor.pda2.library.view.IReplenishmentWarningHomeView

class ReplenishmentWarningHomePresenter(view: IReplenishmentWarningHomeView) :
    BasePresenter2<IReplenishmentWarningHomeView>(view), IReplenishmentWarningHomePresenter {

    /**
     * After addRowInfo, index 0 holds null and the server rows follow from index 1.
     */
    val rowZoneInfoList: MutableList<RowZoneInfo?> = ArrayList()

    /**
     * Taken from the repository at construction and replaced when afterSearchedOneItem receives a
     * Warehouse.
     */
    private var currentWarehouse: Warehouse =
        mRepository.currentWarehouse
    var currentRowZoneInfo: RowZoneInfo? = null
        private set

    /**
     * Stays false until initWithData reads the right, so startReplenishmentTask refuses before
     * then.
     */
    private var mIsCreatTaskRight = false

    private fun getRowList(warehouse: Warehouse) {
        mView?.showLoadingView(true)
        mRepository?.queryRowZones(warehouse.warehouse_id, RowListCallback())
    }

    private fun getWarningNum(warehouse: Warehouse, rowZoneInfo: RowZoneInfo? = null) {
        mView?.showLoadingView(true)
        // A null rowZoneInfo sends both the zone id and the row as null.
        mRepository?.queryWarehouseReplenishment(
            warehouse.warehouse_id,
            rowZoneInfo?.zone_id?.toString(),
            rowZoneInfo?.row,
            WarningNumCallback()
        )
    }

    private inner class RowListCallback :
        PresenterCallback<DataResponse<ArrayList<RowZoneInfo>>>() {
        override fun handleSuccess(response: DataResponse<ArrayList<RowZoneInfo>>?) {
            mView?.showLoadingView(false)
            response?.data?.let {
                // Appends without clearing; addRowInfo clears the list before calling getRowList,
                // so the null slot stays first.
                rowZoneInfoList.addAll(it)
            }
        }
    }

    fun addRowInfo(warehouse: Warehouse, showInfo: (RowZoneInfo?) -> Unit) {
        rowZoneInfoList.clear()
        rowZoneInfoList.add(null)
        // last() is the null just added, so the selection resets to no row and showInfo receives
        // null.
        currentRowZoneInfo = rowZoneInfoList.last()
        showInfo(currentRowZoneInfo)
        getRowList(warehouse)
    }

    override fun afterSearchedOneItem(item: Any?) {
        super.afterSearchedOneItem(item)
        if (item is Warehouse) {
            // currentRowZoneInfo is left unchanged here, so later onResume and task requests still
            // pass it, even though this fetch omits it.
            currentWarehouse = item
            mView?.setSelectWarehouse(item)
            getWarningNum(item)
        }
    }

    fun getWarehouseList(): List<Warehouse>? {
        return mRepository?.getWarehouses()
    }

    private inner class WarningNumCallback : PresenterCallback<WarningNumResponse>() {
        override fun handleSuccess(response: WarningNumResponse?) {
            mView?.showLoadingView(false)
            if (response == null) {
                return
            }
            val data = response.data
            // A missing data object or missing counts are shown as 0.
            val handNum = data?.hand_num ?: 0
            val autoNum = data?.auto_num ?: 0
            mView?.setReplenishmentNum(handNum, autoNum)
        }
    }

    override fun initWithData(bundle: Bundle?) {
        super.initWithData(bundle)
        mIsCreatTaskRight =
            rights.has("pda_stock_replenish_warn_create_task")
        // Falls back to 10 when the setting is absent.
        val batchNum = SettingsManager.getInstance().getInt(
            "batch_num", 10
        )
        mView?.setBatchNum(batchNum)
        mView?.setSelectWarehouse(mRepository.currentWarehouse)
    }

    override fun onResume() {
        super.onResume()
        // Refetches the counts on every resume with the current warehouse and row.
        getWarningNum(currentWarehouse, currentRowZoneInfo)
    }

    fun setSelectRowZoneInfo(index: Int) {
        // The index includes the leading null slot, so 0 selects no row filter; out-of-range
        // indices are ignored.
        if (index < 0 || index >= rowZoneInfoList.size) {
            return
        }
        rowZoneInfoList[index].let {
            currentRowZoneInfo = it
            getWarningNum(currentWarehouse, it)
        }
    }

    fun startReplenishmentTask(warehouseId:String, specNum: String) {
        if(!mIsCreatTaskRight){
            mView?.toast(getString(R.string.replenishment_warning_f_have_no_right))
            return
        }
        mView?.showLoadingView(true)
        mRepository?.queryAutoReplenishmentTask(warehouseId,
            specNum,
            currentRowZoneInfo?.zone_id?.toString(),
            currentRowZoneInfo?.row,StartTaskCallback(warehouseId))
    }

    /**
     * warehouseIn keeps the id the task was requested for, so the bundle carries that id even if
     * the warehouse changes meanwhile.
     */
    private inner class StartTaskCallback(private val warehouseIn: String):
        PresenterCallback<WarnInfoResponse>() {

        override fun handleSuccess(response: WarnInfoResponse?) {
            mView?.showLoadingView(false)
            if (response == null) {
                return
            }
            val warnInfoList = response.data
            if(warnInfoList.isNullOrEmpty()){
                mView.toast(getString(R.string.replenishment_warning_f_not_task))
                return
            }
            val bundle = Bundle()
            // Only warn_id values are passed on, under the key "warnIds", in response order.
            val warnIds = warnInfoList.map { it.warn_id }
            bundle.putStringArrayList("warnIds",ArrayList(warnIds))
            bundle.putString("warehouseIn", warehouseIn)
            mView.goFragmentSafe(257,bundle)
        }
    }
}
