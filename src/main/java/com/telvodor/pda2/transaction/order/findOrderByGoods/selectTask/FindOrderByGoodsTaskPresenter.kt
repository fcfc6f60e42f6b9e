/*
 * Loads the unpicked tasks of a warehouse each time the page resumes and filters them by a typed
 * or scanned key. When a task is picked, it fetches that task's details and opens the scan-goods
 * page with them. mAllTaskList keeps the full result of the last load and mTaskList keeps the
 * subset on screen. Positions from the view index into mTaskList.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.selectTask

import android.os.Bundle
import androidx.core.os.bundleOf
import app.util.text.StringUtils
import com.alibaba.fastjson.JSON
import com.telvodor.pda2.APP
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.library.bean.BindPickBatchResponse
import com.telvodor.pda2.library.bean.UnSortedTaskListResponse
import com.telvodor.pda2.library.view.FindOrderByGoodsTaskView
import com.telvodor.pda2.presenter.dc.DCDBHelper
import java.util.Locale

class FindOrderByGoodsTaskPresenter(view: FindOrderByGoodsTaskView) :
    BasePresenter2<FindOrderByGoodsTaskView>(view) {

    /**
     * Stays null if the arguments are missing or have no "warehouseId" entry, and is then passed
     * to the query as null.
     */
    private var mWarehouseId: String? = null
    internal val mAllTaskList = mutableListOf<UnSortedTaskListResponse.PickListBean>()
    /**
     * This same list object is handed to refreshList.
     */
    internal val mTaskList = mutableListOf<UnSortedTaskListResponse.PickListBean>()

    override fun initWithData(bundle: Bundle?) {
        super.initWithData(bundle)
        bundle?.let {
            mWarehouseId = it.getString("warehouseId")
        }

    }

    private fun getUnPickTaskList() {
        // LoadTaskListCallback turns the loading view off again on success.
        mView.showLoadingView(true)
        mRepository.queryUnpickTask(mWarehouseId, LoadTaskListCallback())
    }


    override fun onResume() {
        super.onResume()
        // Reloading on each resume resets mTaskList to every task. The text in the search box is
        // kept, but the filter is no longer applied until the next search.
        getUnPickTaskList()
    }

    override fun onScanBarcode(barcode: String?) {
        super.onScanBarcode(barcode)
        barcode?.let {
            // A scan fills the search box and then filters, just as pressing the search button
            // does.
            mView.setSearchContent(it)
            searchOrder()
        }
    }

    fun searchOrder() {
        mView.hintKeyboard()
        val key = mView.getSearchContent()
        // If nothing has been loaded, the list on screen is left unchanged.
        if (mAllTaskList.isNotEmpty()) {
            mTaskList.clear()
            mAllTaskList.forEach {
                // An empty key matches every task. Otherwise a task matches when its pick_no or
                // cart_no contains the key, ignoring case; for example, "ab" matches pick_no
                // "XAB12". Locale.ROOT keeps the lowercasing free of device-locale rules.
                var addFlag = StringUtils.isEmpty(key)
                if (!addFlag && StringUtils.isNotEmpty(it.pick_no)) {
                    addFlag = it.pick_no.lowercase(Locale.ROOT)
                        .contains(key.lowercase(Locale.ROOT))
                }
                if (!addFlag && StringUtils.isNotEmpty(it.cart_no)) {
                    addFlag = it.cart_no.lowercase(Locale.ROOT)
                        .contains(key.lowercase(Locale.ROOT))
                }
                if (addFlag) {
                    mTaskList.add(it)
                }

            }
            mView.refreshList(mTaskList)
        }
    }

    fun selectUnFinishTask(pos: Int) {
        // Ignores positions outside the current filtered list.
        if (pos !in mTaskList.indices) return
        val pickId = mTaskList[pos].pick_id
        mRepository.queryPickTaskInfo(pickId, SelectTaskCallback())
    }

    inner class LoadTaskListCallback : PresenterCallback<UnSortedTaskListResponse>() {

        override fun handleSuccess(data: UnSortedTaskListResponse?) {
            mView.showLoadingView(false)
            // Both lists are cleared first, so a response with null data leaves the list empty.
            mAllTaskList.clear()
            mTaskList.clear()

            data?.data?.let {
                mAllTaskList.addAll(it)
                mTaskList.addAll(it)
            }
            mView.refreshList(mTaskList)
        }
    }

    inner class SelectTaskCallback : PresenterCallback<BindPickBatchResponse>() {
        override fun handleSuccess(response: BindPickBatchResponse?) {
            mView.showLoadingView(false)
            response?.data?.let {
                // Records the operation with DCDBHelper before navigating. If the response has no
                // data, nothing happens.
                DCDBHelper.getInstants(APP.getAppContext()).addOp("911")
                // The task details travel as a JSON string under "pickInfo".
                mView.goFragmentSafe(1, bundleOf("pickInfo" to JSON.toJSONString(it)))
            }
        }
    }
}
