/*
 * Runs the stall order print screen. It loads order lists, changes their print status on the
 * server and prints detail-code labels on a Bluetooth printer. A print run goes through
 * startPrintCheck, the server start call, getPrintData and printUniqueCode. printUniqueCode fills
 * printMapList and puts each item on queue, and a background loop started by startPrintReady takes
 * items one at a time and hands them to print. print removes each printed item from printMapList,
 * and once that list is empty, the main thread reports the batch end through stallBatchPrintEnd.
 * onDestroy puts the stopWorker marker on the queue to end the loop.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.printOrder

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.ext.PrintElementDrawKt.drawPrintElement as printFieldMap
import com.telvodor.pda2.library.bean.DataResponse
import com.telvodor.pda2.library.bean.StallPrintOrder
import com.telvodor.pda2.library.view.StallOrderPrintHomeView
import app.log.FileLogger
import app.prefs.SettingsManager
import app.threading.ThreadPool
import wdt.com.print_util.PrinterConnectPlugin
import wdt.com.print_util.bean.PrintMode
import wdt.com.print_util.builder.BluetoothPrintUtils
import wdt.com.print_util.builder.PrinterCommandType
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue

class StallOrderPrintHomePresenter(view: StallOrderPrintHomeView) : BasePresenter2<StallOrderPrintHomeView>(view) {


    /**
     * Chooses which list changePrintStatus collects: 0 takes no_print_list and any other value
     * takes print_list; only changePrintWay sets it.
     */
    private var currentStatus = 0

    /**
     * Created without a capacity, so it holds up to Integer.MAX_VALUE items; offer returns false
     * only when it is full.
     */
    private val queue = LinkedBlockingQueue<Map<String, Any>>()

    /**
     * Queued by onDestroy; the consumer loop ends when it takes it.
     */
    private val stopWorker: Map<String, Any> = HashMap()


    /**
     * The unique codes of the batch being printed; getPrintData sets it and stallBatchPrintEnd
     * sends it to the server and clears it on success.
     */
    internal var currentPrintList: MutableList<String>? = null

    /**
     * Set by changeProviderMode; the value 1 selects the provider-group view.
     */
    private var currentModeIndex = 0

    /**
     * The list last passed to setOrderList; changePrintStatus indexes into it by position.
     */
    internal var orderList: List<StallPrintOrder>? = null

    /**
     * Becomes true only when startPrintReady finds a template and starts the loop, so
     * printUniqueCode can try again if the template was empty at init.
     */
    private var readyOk: Boolean = false

    /**
     * 打印模板
     */
    @Volatile
    private var templateJson: String? =
        SettingsManager.getInstance().getString("template")
    /**
     * Created lazily; carries view updates from the worker thread to the main thread.
     */
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The items of the current batch that are not yet printed. The main thread fills it and the
     * worker removes from it, so it is a synchronized list, and an empty list ends the batch.
     */
    private var printMapList: MutableList<Map<String, Any>> = Collections.synchronizedList(ArrayList())

    /**
     * Items whose print failed once; only read and changed inside print.
     */
    private val retriedItems = HashSet<Map<String, Any>>()

    /**
     * Returns true only when a template is stored, the printer is connected and the CPCL state is
     * "0" or "4". The first two failures also open print settings; a bad printer state only shows
     * and logs a message.
     */
    private fun checkPrintSetting(): Boolean {
        if (templateJson.isNullOrEmpty()) {
            mView.toast("请在打印设置中配置打印模板")
            mView.goFragmentSafe(StallOrderPrintHomeView.GO_PRINT_SETTING, Bundle())
            return false
        }
        if (!PrinterConnectPlugin.isConnected()) {
            mView.toast("请先连接蓝牙打印机")
            mView.goFragmentSafe(StallOrderPrintHomeView.GO_PRINT_SETTING, Bundle())
            return false
        }
        when (PrinterConnectPlugin.getPrintState(PrinterCommandType.cpcl)) {
            "2" -> {
                mView.toast("打印机没纸了")
                FileLogger.logWithTag("xy==>", "打印机没纸了")
                return false
            }

            "3" -> {
                mView.toast("打印机正在打印中，请稍等")
                FileLogger.logWithTag("xy==>", "打印机正在打印中，请稍等")
                return false
            }

            "1" -> {
                mView.toast("蓝牙打印机盖被打开")
                FileLogger.logWithTag("xy==>", "蓝牙打印机盖被打开")
                return false
            }

            "-1" -> {
                mView.toast("蓝牙打印机连接异常")
                FileLogger.logWithTag("xy==>", "蓝牙打印机连接异常")
                return false
            }

            "0", "4" -> return true
            else -> {
                mView.toast("请检查打印机状态")
                FileLogger.logWithTag("xy==>", "请检查打印机状态")
                return false
            }
        }
    }

    /**
     * Runs on the worker thread and is synchronized on the presenter. It builds a new
     * BluetoothPrintUtils for each item, sized from the mode's width and height.
     */
    @Synchronized
    private fun print(item: Map<String, Any>, mode: PrintMode) {
        System.out.println("xy==> ${item["unique_code"]}")
        try {
            val stage = PrinterConnectPlugin.getPrintState(PrinterCommandType.cpcl)
            // The state is read again for each item because it can change after checkPrintSetting
            // passed; only "0" and "4" count as ready, matching that check.
            if (stage == "4" || stage == "0") {
                //在线才打印
                val printUtils = BluetoothPrintUtils()
                printUtils.pageSetUp(mode.width, mode.height)
                // The element-drawing function is passed in under its import alias and decides how
                // each template field is drawn.
                printUtils.setFieldMap(::printFieldMap)
                printUtils.setPrintInfo(item, mode)
                val success: Boolean = printUtils.startPrint()
                if (success) {
                    // Removing the item here is what lets the batch reach an empty list and end.
                    printMapList.remove(item)
                    retriedItems.remove(item)
                    FileLogger.logInfo("xy==> 打印成功 ${item["unique_code"]}")
                    System.out.println("xy==> 打印成功 ${item["unique_code"]}")
                } else if (retriedItems.add(item)) {
                    // A failed print is retried once, after the items already waiting.
                    queue.offer(item)
                } else {
                    // A second failure is reported instead, so a printer that keeps failing
                    // while it reports ready does not retry the item forever.
                    retriedItems.remove(item)
                    FileLogger.logWithTag("xy==>", "打印失败 ${item["unique_code"]}")
                    mHandler.post {
                        mView.toast("打印失败")
                        mView.showLoadingView(false)
                    }
                }
            } else {
                // Non-ready states are handled on the main thread. For "3" the item is put back on
                // the queue and stays in printMapList. For the other states it is neither put back
                // nor removed from printMapList.
                mHandler.post(Runnable {
                    when (stage) {
                        "2" -> {
                            mView.toast("打印机没纸了")
                            mView.showLoadingView(false)

                            FileLogger.logWithTag("xy==>", "打印机没纸了")
                        }

                        "3" -> {
                            queue.offer(item)
                            System.out.println("xy==>打印机正在打印中，请稍等")
                            FileLogger.logWithTag("xy==>", "打印机正在打印中，请稍等")
                        }

                        "1" -> {
                            mView.toast("蓝牙打印机盖被打开")
                            mView.showLoadingView(false)
                            FileLogger.logWithTag("xy==>", "蓝牙打印机盖被打开")
                        }

                        "-1" -> {
                            mView.toast("蓝牙打印机连接异常")
                            mView.showLoadingView(false)
                            FileLogger.logWithTag("xy==>", "蓝牙打印机连接异常")
                        }
                        else -> {
                            mView.toast("请检查打印机状态")
                            FileLogger.logWithTag("xy==>", "请检查打印机状态")
                        }
                    }
                })
            }
        } finally {

            //会不会存在多线程 并发的问题
            if (printMapList.isEmpty()) {
                // The finally block runs after every item, printed or not. When nothing is left in
                // printMapList, it posts the batch end to the main thread.
                mHandler.post {
                    mView.showLoadingView(false)
                    FileLogger.logInfo("打印完成")
                    stallBatchPrintEnd()
                }
            }
        }

    }

    /**
     * Reports the finished batch with the codes in currentPrintList. On success it hides loading,
     * shows a success toast, clears the codes and refreshes the page.
     */
    private fun stallBatchPrintEnd() {
        mView.showLoadingView(true)
        mRepository.endBatchStallPrint(
            currentPrintList,
            object : PresenterCallback<DataResponse<String>>() {
                override fun handleSuccess(response: DataResponse<String>?) {
                    mView.showLoadingView(false)
                    mView.toast(getString(R.string.print_f_print_successful))
                    currentPrintList?.clear()
                    mView.notifyPage()
                }

            })
    }


    /**
     * 标记已打印，补印
     */
    internal fun stallUpdatePrintStatus(data: List<String>, status: String) {
        // Sends the codes with the target status; on success it shows the server's data string, or
        // an empty one if there is none, and refreshes the page.
        mView.showLoadingView(true)
        mRepository.updateStallPrintStatus(
            data,
            status,
            object : PresenterCallback<DataResponse<String>>() {
                override fun handleSuccess(response: DataResponse<String>?) {
                    mView.showLoadingView(false)
                    mView.toast(response?.data ?: "")
                    mView.notifyPage()
                }
            })
    }


    /**
     * With no template it returns without starting a loop and leaves readyOk false. Otherwise it
     * starts one consumer loop on ThreadPool.
     */
    private fun startPrintReady() {
        if (templateJson.isNullOrEmpty()) {
            return
        }


        readyOk = true

        // The template parsed here is the fallback; each item reads the current template, so a
        // later setTemplate changes the mode used by a loop that is already running.
        val model = JSON.parseObject(templateJson, PrintMode::class.java)

        // 后台线程循环取队列数据打印
        ThreadPool.execute {
            // One loop thread takes items in queue order, and print is synchronized, so at most
            // one label is sent to the printer at a time.
            while (true) {

                // Blocks until an item arrives. The loop ends when it takes stopWorker, which
                // onDestroy queues.
                val take = queue.take()
                // The check compares identity, so an empty map that arrives as print data does not
                // end the loop; only the stopWorker instance does.
                if (take === stopWorker) break

                // The template is parsed again for each item, so a template saved through
                // setTemplate applies from the next item on. If the template has become null, the
                // mode parsed at start is used.
                print(take, templateJson?.let { JSON.parseObject(it, PrintMode::class.java) } ?: model)
            }
        }

    }

    /**
     * The marker goes behind any items already waiting, so those items are still printed before
     * the loop stops.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Ends the consumer loop once it has handled what is already queued.
        queue.offer(stopWorker)
    }

    /**
     * The list to send depends on the currentStatus field, but the target status depends on the
     * order's own print_status: 0 becomes "2" and anything else becomes "0". The update runs only
     * from the callback given to changePrintStatusNotice.
     */
    fun changePrintStatus(index: Int) {

        if (orderList != null) {
            val order: StallPrintOrder = orderList!![index]
            val stallUpdatePrintStatusList: MutableList<String> = ArrayList()

            // The local currentStatus is declared further down, so here the name still means the
            // print-way field.
            if (currentStatus == 0) {
                val noPrintList: MutableList<String> = order.no_print_list
                stallUpdatePrintStatusList.addAll(noPrintList)
            } else {
                val noPrintList: MutableList<String> = order.print_list
                stallUpdatePrintStatusList.addAll(noPrintList)

            }

            val setStatus: String

            // This local hides the field for the rest of the method; it is what is passed to the
            // view notice.
            val currentStatus = order.print_status

            setStatus = if (currentStatus == 0) {
                "2"
            } else {
                "0"
            }

            mView.changePrintStatusNotice(currentStatus) {
                stallUpdatePrintStatus(stallUpdatePrintStatusList, setStatus)
            }

        }


    }

    /**
     * Only stores the value; it takes effect at the next changePrintStatus call.
     */
    fun changePrintWay(currentStatus: Int) {
        this.currentStatus = currentStatus
    }

    /**
     * Mode 1 loads the provider groups into the view; any other mode just refreshes the page.
     */
    fun changeProviderMode(currentMode: Int) {

        currentModeIndex = currentMode

        if (currentModeIndex == 1) {
            mView.showLoadingView(true)
            mRepository.queryProviderGroups(object :
                PresenterCallback<DataResponse<ArrayList<String>>>() {
                override fun handleSuccess(response: DataResponse<ArrayList<String>>?) {
                    mView.showLoadingView(false)
                    mView.setProviderGroupList(response?.data)
                }

            })
        } else {
            mView.notifyPage()
        }
    }

    /**
     * Stores the list even when it is null; with null no request is made.
     */
    fun getPrintData(uniqueCodeList: MutableList<String>?) {
        currentPrintList = uniqueCodeList
        if (uniqueCodeList != null) {
            mView.showLoadingView(true)
            mRepository.queryStallPrintData(uniqueCodeList, object :
                PresenterCallback<DataResponse<ArrayList<Map<String, Any>>>>() {
                override fun handleSuccess(response: DataResponse<ArrayList<Map<String, Any>>>?) {
                    mView.showLoadingView(false)
                    // 打印数据
                    printUniqueCode(response?.data)
                }
            })
        }
    }

    /**
     * @param startTime 按打印取件时间起
     * @param endTime 按打印取件时间止
     * @param providerGroup 供应链分组ID
     * @param printStatus  打印状态
     */
    fun getProviderModeData(
        providerGroup: String,
        printStatus: String,
        startTime: String,
        endTime: String,
        warehouse_id: String = mWarehouse.warehouse_id
    ) {
        mView.showLoadingView(true)
        mRepository.queryStallPrintProviders(
            providerGroup,
            printStatus,
            startTime,
            endTime,
            warehouse_id,
            object : PresenterCallback<DataResponse<ArrayList<StallPrintOrder>>>() {
                override fun handleSuccess(response: DataResponse<ArrayList<StallPrintOrder>>?) {
                    mView.showLoadingView(false)
                    // map is used here only for its side effect of marking each order as provider
                    // mode before it is stored and shown.
                    response?.data?.map {
                        it.provider_mode = true
                    }
                    orderList = response?.data
                    mView.setOrderList(response?.data)
                }
            })
    }

    /**
     * @param warehouse_id
     * @param printStatus
     * @param startTime 按打印取件时间起
     * @param endTime 按打印取件时间止
     * */
    fun stallPrintOrderList(
        printStatus: String,
        startTime: String,
        endTime: String,
        warehouse_id: String = mWarehouse.warehouse_id
    ) {
        mView.showLoadingView(true)
        mRepository.queryStallPrintOrders(printStatus,
            startTime,
            endTime,
            warehouse_id,
            object : PresenterCallback<DataResponse<ArrayList<StallPrintOrder>>>() {
                override fun handleSuccess(response: DataResponse<ArrayList<StallPrintOrder>>?) {
                    mView.showLoadingView(false)
                    orderList = response?.data
                    mView.setOrderList(response?.data)
                }
            })
    }

    /**
     * Loads orders with print status "0" and an empty time range, then starts the print loop.
     */
    override fun initWithData(bundle: Bundle?) {
        super.initWithData(bundle)
        //打印订单初始化加载: print_status
        stallPrintOrderList("0", "", "")

        startPrintReady()
    }

    /**
     * 将明细码打印数据加入打印队列
     */
    fun printUniqueCode(mapList: ArrayList<Map<String, Any>>?) {

        // Starts the loop here when it was not started at init, for example because no template
        // was stored then.
        if (!readyOk) {
            startPrintReady()
        }

        // Clearing and refilling inside the list's own lock keeps the worker's remove and isEmpty
        // calls from seeing the list half refilled.
        synchronized(printMapList) {
            printMapList.clear()
            if (mapList != null) {
                printMapList.addAll(mapList)
            }
        }
        // Loading is shown only when there is something to print; print or stallBatchPrintEnd
        // hides it later.
        if (!mapList.isNullOrEmpty()) {
            mView.showLoadingView(true)
        }
        mapList?.let {
            for (map in it) {
                // Each map is offered only after printMapList holds the whole batch, so the first
                // success cannot find the list empty too early.
                if (!queue.offer(map)) {
                    FileLogger.logInfo("队列已满")
                }
            }
        }


    }

    /**
     * templateJson is volatile, so the worker sees the new value the next time it reads the field.
     */
    fun setTemplate() {
        templateJson = SettingsManager.getInstance().getString("template")
    }

    // 校验明细码状态后获取数据打印
    fun startPrintCheck(ucList: MutableList<String>?) {
        // The printer and template are checked before the server is asked to start the batch.
        if (!checkPrintSetting()) {
            return
        }

        ucList?.let {
            mView.showLoadingView(true)
            mRepository.startBatchStallPrint(it, object : PresenterCallback<DataResponse<ArrayList<Map<String, String>>>>() {
                override fun handleSuccess(response: DataResponse<ArrayList<Map<String, String>>>?) {
                    mView.showLoadingView(false)
                    response?.data?.let { map ->
                        if (map.isNotEmpty()) {
                            mView.toast("存在错误得明细码状态")
                        } else {
                            getPrintData(ucList)
                        }
                    }
                }
            })
        }
    }
}
