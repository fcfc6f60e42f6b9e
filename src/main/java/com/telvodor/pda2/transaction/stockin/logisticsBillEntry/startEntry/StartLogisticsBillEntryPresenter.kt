/*
 * Collects scanned logistics numbers into an in-memory list and submits them, with the logistics
 * id parsed from the bundle, to the repository. initWithData reads the Logistics JSON and shares
 * it with LogisticsNoItem, and scans then flow through addLogisticsNo, which checks length and
 * duplicates, refreshes the view and submits on its own when the list reaches 50. The save button
 * submits whatever is pending and closes the page after success. LogisticsNoSubmitCallback clears
 * the shared list and reports numbers the server says already exist.
 */
package com.telvodor.pda2.transaction.stockin.logisticsBillEntry.startEntry

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.library.bean.Logistics
import com.telvodor.pda2.library.bean.RefundLogisticsSaveResponse
import com.telvodor.pda2.library.view.StartLogisticsBillEntryView
import com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add.item.LogisticsNoItem

class StartLogisticsBillEntryPresenter(view: StartLogisticsBillEntryView) :
    BasePresenter2<StartLogisticsBillEntryView>(view) {

    companion object {
        /**
         * 单号不能超过40个字符
         */
        const val NO_MAX_LENGTH = 40

        /**
         * 累加满自动提交
         */
        const val AUTO_SUBMIT_LENGTH = 50
    }

    /**
     * Parsed once in initWithData; its logistics_id is sent with every submission, and a null
     * object sends a null id.
     */
    private var mLogistics: Logistics? = null
    /**
     * Pending numbers in scan order, and the same instance is handed to refreshList; only a
     * successful submission empties it.
     */
    private val mLogisticsOrderNoList = ArrayList<LogisticsNoItem>()

    override fun initWithData(bundle: Bundle?) {
        super.initWithData(bundle)
        bundle?.let {
            mLogistics = JSON.parseObject(it.getString("logistics", ""), Logistics::class.java)
            // Items read the logistics through this static setter, so it has to run before items
            // are built.
            LogisticsNoItem.setLogistics(mLogistics)
        }
    }

    override fun onScanBarcode(barcode: String?) {
        super.onScanBarcode(barcode)
        barcode?.let {
            addLogisticsNo(it)
        }
    }

    /**
     * Rejects numbers longer than 40 characters (40 is accepted, 41 is not) and exact string
     * duplicates with a toast; "ab1" and "AB1" count as different numbers.
     */
    private fun addLogisticsNo(no: String) {
        val length = no.length
        if (length > NO_MAX_LENGTH) {
            mView.toast(getString(R.string.logistics_order_entry_f_no_length, NO_MAX_LENGTH))
            return
        }
        if (mLogisticsOrderNoList.any { it.number == no }) {
            mView.toast(getString(R.string.logistics_order_entry_f_no_repeat))
            return
        }
        mLogisticsOrderNoList.add(
            LogisticsNoItem(no)
        )
        mView.refreshList(mLogisticsOrderNoList)
        // Fires on exactly the 50th item; the automatic submit passes no callback, so the page
        // stays open.
        if (mLogisticsOrderNoList.size == AUTO_SUBMIT_LENGTH) {
            submitLogisticsNo()
        }
    }

    private fun submitLogisticsNo(callback: (() -> Unit)? = null) {
        // The numbers are snapshotted into a new list before the request; the loading view stays
        // up until handleSuccess hides it.
        val logisticsOrderNoList = mLogisticsOrderNoList.map { it.number }.toList()
        mView.showLoadingView(true)
        mRepository.refundLogisticsSaveResponse(
            mLogistics?.logistics_id?.toString(),
            logisticsOrderNoList,
            LogisticsNoSubmitCallback(callback)
        )
    }

    /**
     * An index out of range is ignored, but the function still runs, so the caller's refresh
     * happens either way.
     */
    fun deleteItem(index: Int, function: () -> Unit) {
        if (mLogisticsOrderNoList.size > index && index >= 0) {
            mLogisticsOrderNoList.removeAt(index)
        }
        function()
    }

    fun onSaveButtonClick() {
        if (mLogisticsOrderNoList.isEmpty()) {
            mView.toast(getString(R.string.logistics_order_entry_f_entry_logistics_no_please))
            return
        }
        // The page is closed only through the callback, which handleSuccess runs just when no
        // existing numbers come back.
        submitLogisticsNo {
            mView.endSelf()
        }
    }

    inner class LogisticsNoSubmitCallback(private val callback: (() -> Unit)?) : PresenterCallback<RefundLogisticsSaveResponse>() {
        override fun handleSuccess(response: RefundLogisticsSaveResponse?) {
            mView.showLoadingView(false)
            mLogisticsOrderNoList.clear()
            mView.refreshList(mLogisticsOrderNoList)
            mView.toast(getString(R.string.logistics_order_entry_f_submit_success))
            // Null or empty data means nothing was already recorded, so the callback runs;
            // otherwise the callback is skipped and the notice is shown instead.
            if (response?.data.isNullOrEmpty()) {
                callback?.invoke()
                return
            }
            val existStringBuilder = StringBuilder()
            response?.data?.let {
                for (item in it) {
                    // Joins entries with ", ", e.g. ["A1", "B2"] gives "A1, B2".
                    if (existStringBuilder.isNotEmpty()) {
                        existStringBuilder.append(", ")
                    }
                    existStringBuilder.append(item)
                }
                mView.showLogisticExistNotice(existStringBuilder.toString())
            }
        }
    }
}
