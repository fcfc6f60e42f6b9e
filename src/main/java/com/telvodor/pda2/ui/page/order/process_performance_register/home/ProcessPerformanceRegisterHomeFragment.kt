/*
 * Drives a screen for registering process performance. Producers are added by typing or scanning
 * an employee code, which goes to the presenter; the addEmployee callback records each accepted
 * employee and asks the presenter for the stations that match everyone collected so far, and
 * refreshStation loads those stations into the spinner. Pressing Enter on the order field,
 * scanning into it or pressing confirm validates the producers, station and code, then hands
 * employee ids, step id and both switch states to the presenter. The employees and stations lists
 * are shared state, cleared together by the delete button, and views are looked up through a lazy
 * id cache that is dropped with the view.
 */
package com.telvodor.pda2.ui.page.order.process_performance_register.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.ext.isViewVisible
import com.telvodor.pda2.ext.setViewVisibility
import com.telvodor.pda2.library.bean.EmployeeInfo
import com.telvodor.pda2.library.bean.StationInfo
import com.telvodor.pda2.library.view.IProcessPerformanceRegisterHomeView
import com.telvodor.pda2.presenter.presenter.order.ProcessPerformanceRegisterHomePresenter
import com.telvodor.pda2.ui.page.order.process_performance_register.query_perform.QueryPerformanceFragment
import com.telvodor.pda2.ui.widget.AutoLogText
import com.telvodor.pda2.ui.widget.ClearEditView
import com.telvodor.zxing.ScanActivity

import app.util.CameraUtils
import app.util.RepeatClickUtils
import app.log.FileLogger

class ProcessPerformanceRegisterHomeFragment : BaseFragment2<ProcessPerformanceRegisterHomePresenter>(), IProcessPerformanceRegisterHomeView, View.OnClickListener{

    // 工序数据
    private val stations = ArrayList<StationInfo>()
    /**
     * Created only when a context is available in initView, so every use goes through a null-safe
     * call.
     */
    private var stationAdapter: ArrayAdapter<StationInfo>? = null
    /**
     * Producers added on this screen, in insertion order; duplicates by employee_no are refused in
     * addEmployee, and their employee_id values are what submission sends.
     */
    private val employees = ArrayList<EmployeeInfo>()

    override fun getIdentity(): Int = 195

    override fun getPresenterKey() = ProcessPerformanceRegisterHomePresenter::class.java.name

    override fun getLayoutId(): Int =  R.layout.fragment_p_perform_regist_home

    /**
     * Views, listeners and the spinner adapter are set up before the presenter receives the
     * pending arguments, so they already exist when it starts.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setTitle(getString(R.string.performance_register))
        initView()
        presenter.initWithData(pendingArguments)
    }

    private fun initView() {
        (findCachedView(R.id.etPickUser) as ClearEditView).setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                submitPickUser()
                true
            } else { false}
        }
        (findCachedView(R.id.etRegOrder) as EditText).setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                submitRegistration()
                true
            } else { false}
        }
        // 点击事件
        RepeatClickUtils.setOnRepeatClickListener(findCachedView(R.id.ivPickerScan) as ImageView, this)
        RepeatClickUtils.setOnRepeatClickListener(findCachedView(R.id.ivRegisterInfoScan) as ImageView, this)

        // Without a back camera both scan icons are hidden, and input comes only from typing or
        // onScanBarcode.
        val hasCamera = CameraUtils.hasBackCamera()
        // 相机可用时才显示扫描按钮
        (findCachedView(R.id.ivPickerScan) as ImageView).setViewVisibility(hasCamera)
        (findCachedView(R.id.ivRegisterInfoScan) as ImageView).setViewVisibility(hasCamera)

        context?.let {
            // The adapter wraps the stations list itself, so refreshStation and the delete button
            // change that list in place and only notify, never replacing the adapter.
            stationAdapter = ArrayAdapter(it, android.R.layout.simple_spinner_dropdown_item, stations)
            (findCachedView(R.id.spStationType) as Spinner).adapter = stationAdapter
        }
        RepeatClickUtils.setOnRepeatClickListener(findCachedView(R.id.ivDeleteProducer) as ImageView, this)
        RepeatClickUtils.setOnRepeatClickListener(findCachedView(R.id.btConfirm) as AutoLogText, this)
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    private fun checkEmployeeInput(input: String) {
        presenter.checkEmployee(input)
    }

    /**
     * Blank or whitespace-only input is ignored; the field is cleared right after the code is
     * handed over, so an accepted employee shows up in tvSelectProducer, not here.
     */
    private fun submitPickUser() {
        val input = (findCachedView(R.id.etPickUser) as ClearEditView).text.toString().trim()
        if (input.isEmpty()) return
        checkEmployeeInput(input)
        (findCachedView(R.id.etPickUser) as ClearEditView).setText("")
    }

    companion object {
        /**
         * These request codes tell onActivityResult which field a camera scan belongs to.
         */
        private const val SCAN_REQUEST_CODE_PICKER = 256
        private const val SCAN_REQUEST_CODE_REGISTER = 257
        /**
         * Both values are 1, but they live in separate spaces: one is a menu item id, the other a
         * page id resolved by getPage.
         */
        private const val MENU_QUERY_PERFORMANCE = 1
        private const val QUERY_PERFORMANCE_FRAGMENT_ID = 1
    }

    /**
     * The checks run in order: producers, then station, then scan code, and only the first failure
     * is toasted. For example, with two producers but an empty station list the spinner position
     * is -1, so the station check stops it before the code is read.
     */
    private fun submitRegistration() {
        val employeeIds = employees.map { it.employee_id }
        if (employeeIds.isEmpty()) {
            toast(getString(R.string.performance_register_add_producer))
            return
        }
        val stationIndex = (findCachedView(R.id.spStationType) as Spinner).selectedItemPosition
        if (stationIndex < 0 || stations.size <= stationIndex) {
            toast(getString(R.string.performance_register_again_add_producer))
            return
        }
        // The step id is sent as a string, whatever type custom_process_step_id has.
        val stepId = stations[stationIndex].custom_process_step_id.toString()
        val scanCode = (findCachedView(R.id.etRegOrder) as EditText).text.toString().trim()
        if (TextUtils.isEmpty(scanCode)) {
            toast(getString(R.string.performance_register_notice_scan_barcode))
            return
        }
        // Both switches are read even when their rows are hidden by performanceOverride or
        // blockOutboundExceptions.
        val isCover = (findCachedView(R.id.switchCover) as SwitchCompat).isChecked
        val isBlockExceptions = (findCachedView(R.id.switchBlockExceptions) as SwitchCompat).isChecked
        presenter.performanceRegister(employeeIds, stepId, scanCode, isCover, isBlockExceptions)
    }

    /**
     * The producer area is made visible before the duplicate check, so it shows even when the
     * employee is refused.
     */
    override fun addEmployee(employee: EmployeeInfo) {
        // 添加生产员时显示生产员区域
        val producersVisible = (findCachedView(R.id.llProducers) as LinearLayout).isViewVisible()
        if (!producersVisible) {
            (findCachedView(R.id.llProducers) as LinearLayout).setViewVisibility(true)
        }
        val existingInput: String = (findCachedView(R.id.tvSelectProducer) as TextView).text.toString().trim()
        // 已添加的生产员不重复添加
        if (employees.any { it.employee_no == employee.employee_no }) {
            toast("已添加此生产员")
            return
        }
        // New numbers are put in front: with "E1" shown, adding E2 gives "E2,E1".
        val producerText = if (existingInput.isNotEmpty()) {
            employee.employee_no + "," + existingInput
        } else {
            employee.employee_no
        }
        (findCachedView(R.id.tvSelectProducer) as TextView).text = producerText
        employees.add(employee)

        // 根据当前已录入的员工：拉取对应工序
        val employeeIds = employees.map { it.employee_id }
        // The station list is requested again for the whole producer set after each addition, not
        // just for the new employee.
        presenter.getStationTypeInfo(employeeIds)
    }

    override fun performanceOverride(override: Boolean) {
        (findCachedView(R.id.ll_cover) as LinearLayout).setViewVisibility(override)
    }

    override fun blockOutboundExceptions(block: Boolean) {
        (findCachedView(R.id.ll_BlockExceptions) as LinearLayout).setViewVisibility(block)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivPickerScan -> startActivityForResult(Intent(activity, ScanActivity::class.java), SCAN_REQUEST_CODE_PICKER)
            R.id.ivRegisterInfoScan -> startActivityForResult(Intent(activity, ScanActivity::class.java), SCAN_REQUEST_CODE_REGISTER)
            // Clears producers, the typed code and the stations together, so the spinner empties
            // and a following submit stops at the producer check.
            R.id.ivDeleteProducer -> {
                (findCachedView(R.id.tvSelectProducer) as TextView).setText("")
                (findCachedView(R.id.etPickUser) as ClearEditView).setText("")
                (findCachedView(R.id.llProducers) as LinearLayout).setViewVisibility(false)
                employees.clear()
                stations.clear()
                stationAdapter?.notifyDataSetChanged()
            }
            R.id.btConfirm -> submitRegistration()
        }
    }

    /**
     * The contents are replaced in place because the adapter holds a reference to this same list.
     */
    override fun refreshStation(stationTypes: ArrayList<StationInfo>) {
        stations.clear()
        stations.addAll(stationTypes)
        stationAdapter?.notifyDataSetChanged()
    }

    // 页面跳转（查询生产绩效）
    override fun getPage(page: Int): MVPFragmentView {
        return when (page) {
            QUERY_PERFORMANCE_FRAGMENT_ID -> QueryPerformanceFragment()
            else -> super.getPage(page)
        }
    }

    /**
     * Only the order field is cleared; producers and the chosen station stay, so the next order
     * can be registered for the same people.
     */
    override fun reset() {
        super.reset()
        (findCachedView(R.id.etRegOrder) as EditText).setText("")
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.add(Menu.NONE, MENU_QUERY_PERFORMANCE, Menu.NONE, getString(R.string.performance_register_query_performance))
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_QUERY_PERFORMANCE -> {
                FileLogger.logWithTag("ProcessPerformanceRegisterHomeFragment", getString(R.string.performance_register_query_performance))
                // Page id 1 is the one getPage maps to QueryPerformanceFragment.
                goFragmentSafe(QUERY_PERFORMANCE_FRAGMENT_ID, Bundle())
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hardware scans are routed by focus: into the producer field to check an employee, into the
     * order field to submit. If neither field has focus, or the barcode is null, the scan is
     * dropped.
     */
    override fun onScanBarcode(barcode: String?) {
        if ((findCachedView(R.id.etPickUser) as ClearEditView).isFocused) {
            barcode?.let {
                (findCachedView(R.id.etPickUser) as ClearEditView).setText(it)
                checkEmployeeInput(it)
            }
        } else if ((findCachedView(R.id.etRegOrder) as EditText).isFocused) {
            barcode?.let {
                (findCachedView(R.id.etRegOrder) as EditText).setText(it)
                submitRegistration()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans are ignored; the code is read from the "barcode" extra, and a missing
        // extra does nothing.
        if (resultCode != Activity.RESULT_OK) return
        val barcode = data?.getStringExtra("barcode")
        when(requestCode) {
            SCAN_REQUEST_CODE_PICKER -> {
                barcode?.let { bar ->
                    (findCachedView(R.id.etPickUser) as ClearEditView).setText(bar)
                    checkEmployeeInput(bar)
                }
            }
            SCAN_REQUEST_CODE_REGISTER -> {
                barcode?.let { bar ->
                    (findCachedView(R.id.etRegOrder) as EditText).setText(bar)
                    submitRegistration()
                }
            }
        }
    }

    /**
     * Lazily built map from view id to the found view, filled by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(id: Int): View? {
        if( viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry counts as a miss, so ids not found earlier are searched again on the next
        // call.
        var view: View? = viewCache!![id]
        if (view != null) return view
        // Before the view exists, or after it is destroyed, this returns null and caches nothing.
        val root = this.view ?: return null
        view = root.findViewById(id)
        viewCache!![id] = view
        return view

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cache makes a recreated view hierarchy get fresh lookups instead of views
        // from the destroyed one.
        clearViewCache()
    }
}
