/*
 * Lists stall print orders in one of two modes, either stall mode or provider-group mode, filtered
 * by print status and a date range, and sends the unprinted codes of the chosen rows to the
 * presenter for a print check. The presenter supplies data through setOrderList and
 * setProviderGroupList. Every filter change goes through notifyPage, which reads the shared state
 * (selectMode, the two status indices, the selected provider index, dateFrom and dateTo) and picks
 * the matching presenter query. The detail and template-setting pages open for a result, and
 * onActivityResult2 reloads the list or the template when they return OK. The printer plugin is
 * set up in initViews and disconnected in onDestroy.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.printOrder

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.util.RepeatClickUtils
import com.telvodor.pda2.APP
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.ext.initRecyclerView
import com.telvodor.pda2.ext.setViewVisibility
import com.telvodor.pda2.ext.showAlertDialog
import com.telvodor.pda2.library.bean.StallPrintOrder
import com.telvodor.pda2.library.view.StallOrderPrintHomeView
import com.telvodor.pda2.transaction.stall.printDetailCode.orderDetailPrint.StallOrderDetailPrinterFragment
import com.telvodor.pda2.transaction.stall.printDetailCode.printSetting.StallOrderPrintSettingFragment
import com.telvodor.pda2.ui.widget.bottomItemDialog.BottomItemSelectDialog
import com.telvodor.pda2.ui.widget.date_pick.DateRangePicker
import app.prefs.BundleBuilder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_stall_order_print_home.*
import wdt.com.print_util.PrinterConnectManager
import wdt.com.print_util.PrinterConnectPlugin
import wdt.com.print_util.builder.PrinterCommandType

/**
 * Acts as the view for StallOrderPrintHomePresenter and as the single click handler for the filter
 * and print buttons.
 */
class StallOrderPrintHomeFragment : BaseFragment2<StallOrderPrintHomePresenter>(), StallOrderPrintHomeView,
    View.OnClickListener {

    /**
     * Indexes stallStatusOptions and is sent as the status string in stall mode, so 0 sends "0"
     * and 1 sends "1".
     */
    private var stallStatusIndex = 0
    /**
     * Indexes providerStatusOptions; index 2 is the extra third option and is sent as an empty
     * status string.
     */
    private var providerStatusIndex = 0

    /**
     * 0 means stall mode and 1 means provider mode; it indexes selectModeOptions and decides which
     * status list and which presenter query are used.
     */
    private var selectMode = 0

    /**
     * Built on the first tap on tvDate and reused afterwards, so its default start and end dates
     * come from that first call.
     */
    private var datePicker: DateRangePicker? = null

    // 格口模式打印状态
    private val stallStatusOptions = listOf("未打印", "已打印")

    // 供应商分组打印状态（多一个全部）
    private val providerStatusOptions = listOf("未打印", "已打印", "全部")

    // 是否供应商模式
    private val selectModeOptions = listOf("否", "是")

    /**
     * After setProviderGroupList runs, index 0 holds the all-providers entry and the presenter's
     * groups follow it; notifyPage sends an empty group for index 0.
     */
    private val providerGroups = arrayListOf<String>()

    // 当前选中的供应商分组
    private var selectedProviderIndex = -1

    /**
     * Its items list is changed in place by row selection and select-all, and is cleared on a mode
     * switch.
     */
    private val orderAdapter by lazy { PrintOrderAdapter() }

    // 给子Fragment打印使用
    private var dateFrom = ""
    /**
     * dateFrom and dateTo stay empty until a range is picked and are passed to the presenter and
     * the detail page as they are.
     */
    private var dateTo = ""

    override fun getIdentity(): Int {
        return 218
    }

    override fun getPresenterKey(): String {
        return StallOrderPrintHomePresenter::class.java.name
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stall_order_print_home
    }

    /**
     * The presenter is started last, after the list, its listeners and the printer plugin are set
     * up.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        title = getString(R.string.stall_detail_code_print_name)
        initView()
        initPrinter()
        presenter.initWithData(pendingArguments)
    }

    private fun initPrinter() {
        // Sets the printer plugin to the cpcl command type for this screen.
        PrinterConnectPlugin.init(APP.getInstance(), PrinterCommandType.cpcl)
    }

    private fun showDatePicker() {
        // The default range ends today and starts on the same day one calendar month earlier, both
        // formatted as yyyy-MM-dd.
        val formater = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val calendar = Calendar.getInstance()
        val endDate: String = formater.format(calendar.time)//当前日期
        calendar.add(Calendar.MONTH, -1)
        val startDate: String = formater.format(calendar.time)
        if (datePicker == null) {
            datePicker = DateRangePicker(activity, object : DateRangePicker.OnDateRangeSelectedListener {
                override fun onDateRangeSelected(dateRange: String) {
                    val timeTv = tvDate
                    timeTv.text = dateRange
                    // Only a range that splits into exactly two parts updates dateFrom and dateTo;
                    // otherwise the old values stay, but the page still reloads.
                    val split = dateRange.split("至")
                    if (split.size == 2) {
                        dateFrom = split[0]
                        dateTo = split[1]
                    }
                    notifyPage()
                }
            }, startDate, endDate, false).apply {
                setCancelable(false)
                setScrollLoop(false)
            }
        }
        // Reopening uses the text currently in tvDate to preset the picker's selection.
        val timeTv = tvDate
        val time = timeTv.text.toString()
        val shownRange: String = time.trim()
        datePicker?.apply {
            setCanShowPreciseTime(false)
            // A range in two parts is preselected; any other non-empty text falls back to today
            // with an empty end; empty text just shows today.
            if (!TextUtils.isEmpty(shownRange)) {
                val split = shownRange.split("至")
                if (split.size == 2) {
                    val startString = split[0]
                    val endString = split[1]
                    setSelectedRange(startString, endString)
                    show(startString)
                } else {
                    setSelectedRange(endDate, "")
                    show(endDate)
                }
            } else {
                show(endDate)
            }
        }

    }

    private fun initView() {
        // All indices start at 0, so the screen opens in stall mode with the provider-group row
        // hidden.
        gpGroup.setViewVisibility(selectMode == 1)
        tvSelectMode.text = selectModeOptions[selectMode]
        tvSelectStatus.text =
            if (selectMode == 0) stallStatusOptions[stallStatusIndex] else providerStatusOptions[providerStatusIndex]
        rvStallOrder.initRecyclerView(requireContext(), orderAdapter) {

            // 选择明细
            setOnItemListener { position ->
                items?.let { orders ->
                    val order = orders[position]
                    // Rows with a non-zero print_status cannot be toggled; only status 0 rows flip
                    // select and refresh the print button.
                    if (order.print_status != 0) {
                        toast("该明细码已打印")
                    } else {
                        orders[position].select = !orders[position].select
                        notifyItemChanged(position)
                        updatePrintButton()
                    }
                }
            }

            // 改变打印状态
            printStatusListener = { order ->
                presenter.changePrintStatus(order)
            }

            // The lambda receives a row position. Provider rows pass the date range and
            // provider_id, stall rows pass only stall_no, and the page opens with request code
            // 100.
            detailListener = { order ->
                orderAdapter.items?.let { items ->
                    val orderBean = items[order]
                    val bundle = BundleBuilder.create()
                    bundle.putBoolean("isProviderMode", orderBean.provider_mode)
                    if (orderBean.provider_mode) {
                        bundle.putString("create_time_from", dateFrom)
                        bundle.putString("create_time_to", dateTo)
                        bundle.putString("provider_id", orderBean.provider_id)
                    } else {
                        bundle.putString("stallNo", orderBean.stall_no)
                    }
                    goFragmentSafe(StallOrderPrintHomeView.GO_DETAIL, bundle)
                }
            }
            // 全选
            selectAllLister = {
                val message = getString(R.string.stall_detail_code_print_select_all_notice)
                alertDialog = showAlertDialog(null, null) { it.apply {
                    if (!message.isNullOrEmpty()) setMessage(message)
                    setNegativeButton(R.string.p_no, null)
                    setPositiveButton(R.string.p_yes) { dialogInterface, i ->
                        items?.let { orders ->
                            orders.forEach { order ->
                                order.select = true
                            }
                            notifyDataSetChanged()
                            updatePrintButton()
                        }
                        dialogInterface.dismiss()
                    }
                } }
            }
        }

        // Sends the clicks of these five views to onClick below.
        RepeatClickUtils.setOnRepeatClickListener(tvDate, this)
        RepeatClickUtils.setOnRepeatClickListener(tvPrint, this)
        RepeatClickUtils.setOnRepeatClickListener(tvSelectMode, this)
        RepeatClickUtils.setOnRepeatClickListener(tvSelectModeGroup, this)
        RepeatClickUtils.setOnRepeatClickListener(tvSelectStatus, this)

    }

    /**
     * tvPrint looks selected only while at least one row is selected; a null list counts as none.
     */
    private fun updatePrintButton() {
        val isSelect = orderAdapter.items?.any { it.select } ?: false
        tvPrint.isSelected = isSelect
    }

    /**
     * The printer is disconnected, and PrinterConnectManager.Holder.INSTANCE is cleared, only when
     * it is connected, before the base teardown runs.
     */
    override fun onDestroy() {
        if (PrinterConnectPlugin.isConnected()) {
            PrinterConnectPlugin.disconnect()
            PrinterConnectManager.Holder.INSTANCE = null
        }
        super.onDestroy()
    }

    /**
     * The list object itself goes to the adapter, so later selection edits change it in place.
     */
    override fun setOrderList(orderList: ArrayList<StallPrintOrder>) {
        orderAdapter.items = orderList
    }

    /**
     * Each call resets the selection to index 0 and puts the all-providers entry first. The list
     * is then never empty, so the check below always passes and the page reloads.
     */
    override fun setProviderGroupList(groupList: ArrayList<String>?) {
        providerGroups.clear()
        selectedProviderIndex = 0
        val allItem = getString(R.string.stall_detail_code_print_all_provider)
        providerGroups.add(allItem)
        groupList?.let {
            providerGroups.addAll(it)
        }
        if (providerGroups.isNotEmpty()) {
            tvSelectModeGroup.text = providerGroups.first()
            notifyPage()
        }

    }

    /**
     * Status 0 asks whether to mark the order printed, any other status asks whether to mark it
     * unprinted; the callback runs only on the positive button.
     */
    override fun changePrintStatusNotice(status: Int, function: () -> Unit) {
        val message = if (status == 0) {
            getString(R.string.stall_detail_code_print_change_printed)
        } else {
            getString(R.string.stall_detail_code_print_change_unprinted)
        }
        alertDialog = showAlertDialog(null, null) { it.apply {
            if (!message.isNullOrEmpty()) setMessage(message)
            setNegativeButton(R.string.p_no, null)
            setPositiveButton(R.string.p_yes) { dialogInterface, i ->
                function()
                dialogInterface.dismiss()
            }
        } }
    }

    /**
     * Stall mode sends the status index as a string together with the date range.
     */
    override fun notifyPage() {
        if (selectMode == 0) {
            presenter.stallPrintOrderList(
                stallStatusIndex.toString(),
                dateFrom, dateTo
            )
        } else {
            // Provider mode does nothing until groups are loaded. Example: group index 3 with
            // status index 2 sends providerGroups[3] and an empty status, while group index 0 with
            // status 1 sends "" and "1".
            if (providerGroups.isNotEmpty() && selectedProviderIndex != -1) {
                val group = if (selectedProviderIndex == 0) "" else providerGroups[selectedProviderIndex]
                val status = if (providerStatusIndex == 2) "" else providerStatusIndex.toString()
                presenter.getProviderModeData(
                    group, status,
                    dateFrom,
                    dateTo
                )
            }
        }
    }

    /**
     * The request codes 200 for settings and 100 for detail are the ones onActivityResult2 checks.
     */
    override fun goFragmentSafe(which: Int, bundle: Bundle?) {
        when (which) {
            // 更改打印模板
            StallOrderPrintHomeView.GO_PRINT_SETTING -> goFragmentForResult(
                which,
                bundle,
                200
            )
            // 打印明细码
            StallOrderPrintHomeView.GO_DETAIL -> goFragmentForResult(which, bundle, 100)
            else -> super.goFragmentSafe(which, bundle)
        }
    }

    override fun getPage(which: Int): MVPFragmentView {
        return when (which) {
            StallOrderPrintHomeView.GO_PRINT_SETTING -> StallOrderPrintSettingFragment()
            StallOrderPrintHomeView.GO_DETAIL -> StallOrderDetailPrinterFragment()
            else -> super.getPage(which)
        }
    }

    /**
     * Only RESULT_OK is acted on: 100 reloads the list and 200 asks the presenter to load the
     * template again.
     */
    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onActivityResult2(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 打印完成后 更新数据状态
                100 -> notifyPage()
                // 打印模板设置完成后 返显模板
                200 -> presenter.setTemplate()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvDate -> showDatePicker()
            // Printing needs at least one selected row.
            R.id.tvPrint -> {
                val selected = orderAdapter.items?.any { it.select }
                if (selected != true) {
                    toast(getString(R.string.stall_detail_code_print_select_order_notice))
                    return
                }
                // The no_print_list of every selected row is joined into one list, in row order
                // and without removing duplicates; if the result is empty, only a toast is shown.
                val printStatusOrders =
                    orderAdapter.items?.filter { it.select }
                val codeList = arrayListOf<String>().apply {
                    printStatusOrders?.let {
                        it.forEach { order ->
                            addAll(order.no_print_list)
                        }
                    }
                }
                if (codeList.isEmpty()) {
                    toast(getString(R.string.stall_detail_code_print_no_has_no_print_notice))
                } else {
                    presenter.startPrintCheck(codeList)
                }
            }

            // 选择模式
            R.id.tvSelectMode -> {
                // A mode switch updates the headers with the status index kept for the new mode,
                // clears the list and calls only presenter.changeProviderMode; notifyPage is not
                // called from here.
                BottomItemSelectDialog.newInstance(selectModeOptions)
                    .apply {
                        setOnItemClickListener { position ->
                            this@StallOrderPrintHomeFragment.tvSelectMode.text = selectModeOptions[position]
                            selectMode = position
                            this@StallOrderPrintHomeFragment.gpGroup.setViewVisibility(selectMode == 1)
                            this@StallOrderPrintHomeFragment.tvSelectStatus.text =
                                if (selectMode == 0) stallStatusOptions[stallStatusIndex] else providerStatusOptions[providerStatusIndex]
                            orderAdapter.items?.clear()
                            orderAdapter.notifyDataSetChanged()
                            presenter.changeProviderMode(selectMode)
                        }
                        showDialog(this@StallOrderPrintHomeFragment.childFragmentManager)
                    }
            }

            // 选择供应商分组
            R.id.tvSelectModeGroup -> {
                // Groups are empty until setProviderGroupList has run.
                if (providerGroups.isEmpty()) {
                    toast("没有供应商分组")
                    return
                }
                // The chosen position is used directly as an index into providerGroups.
                BottomItemSelectDialog.newInstance(providerGroups, true, "搜索供应商分组")
                    .apply {
                        setOnItemClickListener { position ->
                            selectedProviderIndex = position
                            this@StallOrderPrintHomeFragment.tvSelectModeGroup.text = providerGroups[position]
                            notifyPage()
                        }
                        showDialog(this@StallOrderPrintHomeFragment.childFragmentManager)
                    }
            }


            // 选择打印状态
            R.id.tvSelectStatus -> {
                // The options shown depend on the mode; stall mode also calls
                // presenter.changePrintWay, and both modes reload afterwards.
                val statusOptions = if (selectMode == 0) stallStatusOptions else providerStatusOptions
                BottomItemSelectDialog.newInstance(statusOptions)
                    .apply {
                        setOnItemClickListener { position ->
                            if (selectMode == 0) {
                                stallStatusIndex = position
                                presenter.changePrintWay(stallStatusIndex)
                                this@StallOrderPrintHomeFragment.tvSelectStatus.text = stallStatusOptions[position]
                            } else {
                                providerStatusIndex = position
                                this@StallOrderPrintHomeFragment.tvSelectStatus.text = providerStatusOptions[providerStatusIndex]
                            }
                            notifyPage()
                        }
                        showDialog(this@StallOrderPrintHomeFragment.childFragmentManager)
                    }

            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Item id 1 is shown as an action at all times and is handled in onOptionsItemSelected.
        val item = menu.add(0, 1, 0, getString(R.string.stall_detail_code_print_setting))
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> {
                // Opens the template settings with an empty bundle for request code 200.
                goFragmentSafe(StallOrderPrintHomeView.GO_PRINT_SETTING, Bundle())
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
