/*
 * Drives a screen that lists a stall order's or a provider's unique-code goods and prints their
 * labels on a Bluetooth CPCL printer. initWithData reads the bundle to pick order or provider mode
 * and sends the first load. The load callbacks store goodsList and fill showGoodsList through the
 * filter index. Printing runs as a chain: startPrintCheck asks the repository to check the codes,
 * UniqueCodeCheckCallback fetches print data, PrintUniqueCodeCallback queues each map, and a pool
 * worker prints them. When the shared printMapList empties, the batch is ended on the server and
 * the list reloads, closing the screen if every item then has status "2".
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.orderDetailPrint

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.log.FileLogger
import com.alibaba.fastjson.JSON
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.library.bean.DataResponse
import com.telvodor.pda2.library.bean.UniqueCodeGoods
import com.telvodor.pda2.library.view.StallOrderDetailPrinterView
import com.telvodor.pda2.ext.PrintElementDrawKt.drawPrintElement as printFieldMap
import app.prefs.SettingsManager
import app.threading.ThreadPool
import java.util.concurrent.LinkedBlockingQueue
import wdt.com.print_util.PrinterConnectPlugin
import wdt.com.print_util.bean.PrintMode
import wdt.com.print_util.builder.BluetoothPrintUtils
import wdt.com.print_util.builder.PrinterCommandType

class StallOrderDetailPrinterPresenter(view: StallOrderDetailPrinterView)
    : BasePresenter2<StallOrderDetailPrinterView>(view) {
    /**
     * Does nothing when bundle is null, so no load is sent and no print worker starts here;
     * printUniqueCode can start one later. The provider extras are read only in provider mode, and
     * the worker is started after the first load request is sent, in either mode.
     */
    override fun initWithData(bundle: Bundle?) {
        super.initWithData(bundle)
        bundle?.let {
            isProviderMode = it.getBoolean("isProviderMode", false)
            if (isProviderMode) {
                createTimeFrom = bundle.getString("create_time_from", "")
                createTimeTo = bundle.getString("create_time_to", "")
                providerId = bundle.getString("provider_id", "")
                stallPrintProviderDetail()
            } else {
                stallNo = bundle.getString("stallNo", "")
                stallNo?.let { printOrderDetail(it) }
            }

            startPrintReady()
        }
    }

    //region    商品列表
    var showGoodsList = mutableListOf<UniqueCodeGoods>()
    /**
     * Latest unfiltered list from a load callback. It is null until a load succeeds, and also when
     * the response carries no data; showGoodsList is the filtered copy handed to the view.
     */
    var goodsList: List<UniqueCodeGoods>? = null
    var stallNo: String? = null
    var isProviderMode = false
    private var createTimeFrom = ""
    private var createTimeTo = ""
    private var providerId = ""

    /**
     * Filter index set by filterPrintStatus: 1 keeps status "0", 2 keeps status "2", and any other
     * value keeps all. The load callbacks and startPrintCheck read it too.
     */
    var currentStatusIndex = 0
    /**
     * Codes of the batch being printed. getPrintData stores them, and stallBatchPrintEnd sends
     * them once printing finishes. They are cleared after a batch end or a status update succeeds.
     */
    var currentPrintList: MutableList<String>? = null

    /**
     * checkEnd is passed to the callback so that a reload after a batch can close the screen when
     * nothing is left to print.
     */
    fun printOrderDetail(orderNo: String, checkEnd: Boolean = false) {
        mView.showLoadingView(true)
        mRepository.queryStallPrintOrderDetail(orderNo, OrderDetailLoadCallback(checkEnd))
    }

    /**
     * Reached on the main thread from print's finally block, once printMapList is empty.
     */
    private fun stallBatchPrintEnd() {
        mView.showLoadingView(true)
        mRepository.endBatchStallPrint(currentPrintList, BatchPrintEndCallback())
    }

    fun stallPrintProviderDetail(checkEnd: Boolean = false) {
        mView.showLoadingView(true);
        // Sends the warehouse id from the base presenter together with the time range and provider
        // id read from the bundle.
        mRepository.queryStallPrintProviderDetail(providerId, createTimeFrom, createTimeTo, mWarehouse.warehouse_id, ProviderDetailLoadCallback(checkEnd))
    }

    /**
     * @param list 商品唯一码列表
     * @param printStatus 要更改的打印状态
     */
    private fun stallUpdatePrintStatus(list: List<String>, printStatus: String) {
        mView.showLoadingView(true)
        mRepository.updateStallPrintStatus(list, printStatus, PrintStatusUpdateCallback())
    }
    //endregion

    //region    蓝牙打印
    @Volatile
    private var templateJson: String? = SettingsManager.getInstance().getString("template")
    /**
     * Maps still waiting to print. printUniqueCode refills it and print removes each one that
     * prints, both under the lock on this. The batch ends when this list becomes empty.
     */
    private var printMapList = mutableListOf<Map<String, Any>>()
    /**
     * Unbounded queue feeding the worker, so offer only fails once it holds Integer.MAX_VALUE
     * items.
     */
    private val queue = LinkedBlockingQueue<Map<String, Any>>()
    /**
     * Queued by onDestroy; the worker ends when it takes it.
     */
    private val stopWorker: Map<String, Any> = HashMap()
    /**
     * Set once a worker has been started. It stays false while no template is stored, so
     * printUniqueCode tries the start again.
     */
    private var readyOk = false

    /**
     * Main-thread handler that the worker uses to post view calls.
     */
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Returns true only when a template is stored, the printer is connected and its CPCL state is
     * "0" or "4". Every other branch shows a toast and falls through to return false. A missing
     * template or a lost connection also calls goFragmentSafe with 256.
     */
    private fun checkPrintSetting(): Boolean {
        when {
            templateJson.isNullOrEmpty() -> {
                mView.toast("请在打印设置中配置打印模板")
                mView.goFragmentSafe(256, Bundle())
            }
            !PrinterConnectPlugin.isConnected() -> {
                mView.toast("请先连接蓝牙打印机")
                mView.goFragmentSafe(256, Bundle())
            }
            else -> {
                when (PrinterConnectPlugin.getPrintState(PrinterCommandType.cpcl)) {
                    "-1" -> {
                        mView.toast("蓝牙打印机连接异常")
                        FileLogger.logWithTag("pda==>", "蓝牙打印机连接异常")
                    }
                    "1" -> {
                        mView.toast("蓝牙打印机盖被打开")
                        FileLogger.logWithTag("pda==>", "蓝牙打印机盖被打开")
                    }
                    "2" -> {
                        mView.toast("打印机没纸了")
                        FileLogger.logWithTag("pda==>", "打印机没纸了")
                    }
                    "3" -> {
                        mView.toast("打印机正在打印中，请稍等")
                        FileLogger.logWithTag("pda==>", "打印机正在打印中，请稍等")
                    }
                    "0", "4" -> {
                        return true
                    }
                    else -> {
                        mView.toast("请检查打印机状态")
                        FileLogger.logWithTag("pda==>", "请检查打印机状态")
                    }
                }
            }
        }
        return false
    }

    /**
     * Only updates the stored JSON. A worker that is already running reads it for each item.
     */
    fun setTemplate() {
        templateJson = SettingsManager.getInstance().getString("template")
    }

    private fun startPrintReady() {
        if (templateJson.isNullOrEmpty()) {
            return
        }
        readyOk = true
        // Parsed once as a fallback. The loop below parses templateJson again for each item, so a
        // change made through setTemplate applies from the next label.
        val template = JSON.parseObject(templateJson, PrintMode::class.java)
        // This worker blocks on take() and prints one map at a time, until it takes stopWorker.
        ThreadPool.execute(Runnable {
            while (true) {
                val printData = queue.take()
                // Identity comparison, so an empty map inside the print data never stops the
                // worker; only the onDestroy marker does.
                if (printData === stopWorker) break
                print(printData, templateJson?.let { JSON.parseObject(it, PrintMode::class.java) } ?: template)
            }
        })
    }

    /**
     * Replaces printMapList with data before queueing, so the finish check in print counts only
     * this batch. Null data clears the list and queues nothing, and the loading view is shown only
     * when there is something to print.
     */
    fun printUniqueCode(data: java.util.ArrayList<Map<String, Any>>?) {
        if (!readyOk) {
            startPrintReady()
        }
        synchronized(this) {
            printMapList.clear()
            data?.let { printMapList.addAll(it) }
        }
        if (!data.isNullOrEmpty()) {
            mView.showLoadingView(true)
        }
        data?.forEach { printData ->
            if (!queue.offer(printData)) {
                FileLogger.logInfo("队列已满")
            }
        }
    }

    /**
     * Synchronized on this, the same lock as the block in printUniqueCode, so clearing and
     * refilling printMapList cannot interleave with a remove or the emptiness check here.
     */
    @Synchronized
    private fun print(printData: Map<String, Any>, mode: PrintMode) {
        try {
            // Reads the state again for each label, because the printer can change after the check
            // made in startPrintCheck.
            val printState = PrinterConnectPlugin.getPrintState(PrinterCommandType.cpcl)
            if (printState == "4" || printState == "0") {
                val bluetoothPrintUtils = BluetoothPrintUtils()
                bluetoothPrintUtils.pageSetUp(mode.width, mode.height)
                bluetoothPrintUtils.setFieldMap(::printFieldMap)
                bluetoothPrintUtils.setPrintInfo(printData, mode)

                // Only a successful print removes the map. On failure the map stays in
                // printMapList, so the batch is not ended and nothing is reported to the server.
                if (bluetoothPrintUtils.startPrint()) {
                    printMapList.remove(printData)
                    FileLogger.logInfo("pda==> 打印成功 ${printData["unique_code"]}")
                } else {
                    FileLogger.logWithTag("pda==>", "打印失败 ${printData["unique_code"]}")
                    mHandler.post {
                        mView.toast("打印失败")
                        mView.showLoadingView(false)
                    }
                }
            } else {
                // View calls are posted to mHandler because this method runs on the worker thread.
                mHandler.post {
                    when (printState) {
                        "-1" -> {
                            mView.toast("蓝牙打印机连接异常")
                            mView.showLoadingView(false)
                            FileLogger.logWithTag("pda==>", "蓝牙打印机连接异常")
                        }
                        "1" -> {
                            mView.toast("蓝牙打印机盖被打开")
                            mView.showLoadingView(false)
                            FileLogger.logWithTag("pda==>", "蓝牙打印机盖被打开")
                        }
                        "2" -> {
                            mView.toast("打印机没纸了")
                            mView.showLoadingView(false)
                            FileLogger.logWithTag("pda==>", "打印机没纸了")
                        }
                        "3" -> {
                            // When the printer is busy, the map goes back to the tail of the queue
                            // and stays in printMapList, so the worker retries it later. Example:
                            // with B and C queued and A busy, A is retried after C.
                            queue.offer(printData)
                            println("pda==>打印机正在打印中，请稍等")
                            FileLogger.logWithTag("pda==>", "打印机正在打印中，请稍等")
                        }
                        else -> {
                            mView.toast("请检查打印机状态")
                            FileLogger.logWithTag("pda==>", "请检查打印机状态")
                        }
                    }
                }
            }
        } finally {
            // 检查打印是否全部完成
            if (printMapList.isEmpty()) {
                FileLogger.logWithTag("pda==>", "打印完成")
                mHandler.post {
                    mView.showLoadingView(false)
                    stallBatchPrintEnd()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the print worker once it has printed what is already queued.
        queue.offer(stopWorker)
    }

    //endregion

    fun changePrintStatus(position: Int) {
        // Toggles the status: "0" becomes "2" and any other value becomes "0". The view's notice
        // gets the old status, and the update request is sent only if the view invokes the
        // callback.
        val goods = showGoodsList[position]
        val uniqueCodes = mutableListOf<String>()
        uniqueCodes.add(goods.unique_code)
        val newStatus = if (goods.code_print_status == "0") {
            "2"
        } else {
            "0"
        }
        mView.changePrintStatusNotice(goods.code_print_status) {
            stallUpdatePrintStatus(uniqueCodes, newStatus)
        }
    }

    /**
     * Rebuilds showGoodsList in place from goodsList. If no list has loaded yet, the view gets an
     * empty list.
     */
    fun filterPrintStatus(position: Int) {
        currentStatusIndex = position
        showGoodsList.clear()
        goodsList?.let {
            when (position) {
                1 -> {
                    showGoodsList.addAll(it.filter { goods -> goods.code_print_status == "0" })
                }
                2 -> {
                    showGoodsList.addAll(it.filter { goods -> goods.code_print_status == "2" })
                }
                else -> {
                    showGoodsList.addAll(it)
                }
            }
        }
        mView.setGoodsList(showGoodsList)
    }

    /**
     * Stores the codes so that stallBatchPrintEnd reports the same batch once all labels have
     * printed.
     */
    fun getPrintData(currentPrintList: MutableList<String>) {
        this.currentPrintList = currentPrintList
        mView.showLoadingView(true)
        mRepository.queryStallPrintData(currentPrintList, PrintUniqueCodeCallback())
    }

    /**
     * Nothing is sent unless checkPrintSetting passes. Filter 1 prints every item passed in,
     * filter 2 only shows a toast, and any other filter prints only status "0" items. Example: at
     * filter 0, items with statuses "0", "2" and "0" send two codes. An empty list counts as all
     * printed, because all returns true on an empty list. A null list sends nothing.
     */
    fun startPrintCheck(goodsList: List<UniqueCodeGoods>?) {
        if (!checkPrintSetting()) {
            return
        }

        var printList: MutableList<String>? = null

        when (currentStatusIndex) {
            1 -> {
                printList = goodsList?.map { it.unique_code }?.toMutableList()
            }
            2 -> {
                mView.toast(getString(R.string.stall_detail_code_print_change_status_again_print))
            }
            else -> {
                if (goodsList?.all {
                            it.code_print_status == "2"
                        } == true) {
                    mView.toast(getString(R.string.stall_detail_code_print_all_printed_no_print))
                } else {
                    printList = goodsList?.filter { goods ->
                        goods.code_print_status == "0"
                    }?.map { it.unique_code }?.toMutableList()
                }
            }
        }
        printList?.let { list ->
            mView.showLoadingView(true)
            // The callback keeps the list so that it can fetch print data for the same codes once
            // the check passes.
            mRepository.startBatchStallPrint(list, UniqueCodeCheckCallback(list))
        }
    }

    /**
     * Hands the fetched label maps to printUniqueCode, which queues them for the worker.
     */
    inner class PrintUniqueCodeCallback :
            BasePresenter2<StallOrderDetailPrinterView>.PresenterCallback<DataResponse<java.util.ArrayList<Map<String, Any>>>>() {
        override fun handleSuccess(res: DataResponse<java.util.ArrayList<Map<String, Any>>>?) {
            mView.showLoadingView(false)
            printUniqueCode(res?.data)
        }
    }

    /**
     * With endIfAllPrinted set, the screen closes when every loaded item has status "2", and an
     * empty list also closes it. Null data never closes it. Otherwise showGoodsList is refilled
     * using the current filter index, so the chosen filter survives the reload.
     */
    inner class OrderDetailLoadCallback(private val endIfAllPrinted: Boolean)
        : BasePresenter2<StallOrderDetailPrinterView>.PresenterCallback<DataResponse<java.util.ArrayList<UniqueCodeGoods>>>() {
        override fun handleSuccess(res: DataResponse<java.util.ArrayList<UniqueCodeGoods>>?) {
            mView.showLoadingView(false)
            goodsList = res?.data
            if (endIfAllPrinted) {
                if (goodsList?.all { it.code_print_status == "2" } == true) {
                    mView.endSelf()
                    return
                }
            }

            showGoodsList.clear()
            goodsList?.let { goodsList ->
                when (currentStatusIndex) {
                    1 -> {
                        showGoodsList.addAll(goodsList.filter { it.code_print_status == "0" })
                    }
                    2 -> {
                        showGoodsList.addAll(goodsList.filter { it.code_print_status == "2" })
                    }
                    else -> {
                        showGoodsList.addAll(goodsList)
                    }
                }
            }
            mView.setGoodsList(showGoodsList)
        }
    }

    /**
     * Handles the provider query's result the same way OrderDetailLoadCallback handles the order
     * query's.
     */
    inner class ProviderDetailLoadCallback(private val endIfAllPrinted: Boolean)
        : BasePresenter2<StallOrderDetailPrinterView>.PresenterCallback<DataResponse<java.util.ArrayList<UniqueCodeGoods>>>() {
        override fun handleSuccess(res: DataResponse<java.util.ArrayList<UniqueCodeGoods>>?) {
            mView.showLoadingView(false)
            goodsList = res?.data
            if (endIfAllPrinted) {
                if (goodsList?.all { it.code_print_status == "2" } == true) {
                    mView.endSelf()
                    return
                }
            }

            showGoodsList.clear()
            goodsList?.let { goodsList ->
                when (currentStatusIndex) {
                    1 -> {
                        showGoodsList.addAll(goodsList.filter { it.code_print_status == "0" })
                    }
                    2 -> {
                        showGoodsList.addAll(goodsList.filter { it.code_print_status == "2" })
                    }
                    else -> {
                        showGoodsList.addAll(goodsList)
                    }
                }
            }
            mView.setGoodsList(showGoodsList)
        }
    }

    /**
     * Clears the batch codes, refreshes the view's last page and reloads with the end check on, so
     * the screen closes when nothing is left unprinted.
     */
    inner class BatchPrintEndCallback
        : BasePresenter2<StallOrderDetailPrinterView>.PresenterCallback<DataResponse<String>>() {
        override fun handleSuccess(res: DataResponse<String>?) {
            mView.showLoadingView(false)
            mView.toast(getString(R.string.print_f_print_successful))
            currentPrintList?.clear()
            mView.updateLastPage()

            if (isProviderMode) {
                stallPrintProviderDetail(true)
            } else {
                stallNo?.let { printOrderDetail(it, true) }
            }
        }
    }

    /**
     * Shows the server's message and reloads without the end check, so a manual status change
     * never closes the screen.
     */
    inner class PrintStatusUpdateCallback
        : BasePresenter2<StallOrderDetailPrinterView>.PresenterCallback<DataResponse<String>>() {
        override fun handleSuccess(res: DataResponse<String>?) {
            mView.showLoadingView(false)
            mView.toast(res?.data ?: "")
            currentPrintList?.clear()
            mView.updateLastPage()

            if (isProviderMode) {
                stallPrintProviderDetail()
            } else {
                stallNo?.let { printOrderDetail(it) }
            }
        }
    }

    /**
     * A non-empty response lists codes that failed the check, so the whole batch stops with a
     * toast; only an empty list moves on to getPrintData. A null response only hides the loading
     * view.
     */
    inner class UniqueCodeCheckCallback(private val list: MutableList<String>)
        : BasePresenter2<StallOrderDetailPrinterView>.PresenterCallback<DataResponse<java.util.ArrayList<Map<String, String>>>>() {
        override fun handleSuccess(res: DataResponse<java.util.ArrayList<Map<String, String>>>?) {
            mView.showLoadingView(false)
            res?.data?.let { data ->
                if (data.isNotEmpty()) {
                    mView.toast(getString(R.string.stall_detail_code_print_has_error_unique_code))
                } else {
                    getPrintData(list)
                }
            }
        }
    }
}
