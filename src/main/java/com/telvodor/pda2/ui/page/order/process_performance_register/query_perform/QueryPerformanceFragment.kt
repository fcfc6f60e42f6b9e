/*
 * Shows a paged list of performance records for one station and date range, with summary totals
 * above it. The presenter supplies the station list through refreshStation, which restores the
 * saved station and requests page 1. The options-menu popup, the date picker and pull-to-refresh
 * each reset the paging state before requesting again, and scrolling to the end requests the next
 * page. Every list response goes through setPerformanceInfo, which uses the shared pageNo to
 * decide whether to replace or append items. The chosen station id is saved under
 * "current_station_id" so it can be restored on a later visit.
 */
package com.telvodor.pda2.ui.page.order.process_performance_register.query_perform

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2
import com.telvodor.pda2.ext.DensityUtil
import com.telvodor.pda2.ext.setViewVisibility
import com.telvodor.pda2.library.bean.PerformanceInfo
import com.telvodor.pda2.library.bean.PerformanceItem
import com.telvodor.pda2.library.bean.PersonSumPerformance
import com.telvodor.pda2.library.bean.StationInfo
import com.telvodor.pda2.library.view.IProcessQueryPerformanceView
import com.telvodor.pda2.presenter.presenter.order.ProcessQueryPerformancePresenter
import com.telvodor.pda2.ui.widget.HCSwipeRefreshLayout
import com.telvodor.pda2.ui.widget.date_pick.DateRangePicker

import app.util.RepeatClickUtils

import app.prefs.SettingsManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class QueryPerformanceFragment : BaseFragment2<ProcessQueryPerformancePresenter>(), IProcessQueryPerformanceView, View.OnClickListener {
    /**
     * Built on the first showTimePicker call and reused afterwards, so its listener and setup run
     * only once.
     */
    private var timePicker: DateRangePicker? = null
    /**
     * Stays null until refreshStation finds at least one station; every request is built from its
     * custom_process_step_id.
     */
    private var selectedStation: StationInfo? = null

    /**
     * Set before a load-more request and cleared in stopRefreshing when any list response arrives,
     * so only one load-more runs at a time.
     */
    private var isLoadingMore = false

    /**
     * A new popup is built on each tap of the station menu item; it is kept here only so
     * onBackPressed can dismiss it.
     */
    private var stationPopup: StationSelectPopup? = null

    private val adapter: PerformanceAdapter by lazy {
        PerformanceAdapter()
    }

    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }

    /**
     * The page to request next: reset to 1 by every new query, then set to page_no + 1 after each
     * non-empty page.
     */
    private var pageNo: Int = 1

    /**
     * Holds every page loaded since the last reset; page 1 clears it and later pages append to it.
     */
    private val items = arrayListOf<PerformanceItem>()

    /**
     * Lazy, so the saved station id is read once per fragment instance; ids saved later from the
     * popup do not change it.
     */
    private val stationIdSupplier by lazy {
        SettingsManager.getInstance().getInt("current_station_id")
    }


    /**
     * Both dates start empty, the same values the "全部" (all) choice sets; "今天" (today) sets both
     * to today's date.
     */
    private var startDate: String = ""

    private var endDate: String = ""


    /**
     * Replaced as a whole by refreshStation; the popup indexes into this list, so its rows match
     * the list's order.
     */
    private var stations = arrayListOf<StationInfo>()

    override fun getPresenterKey(): String {
        return ProcessQueryPerformancePresenter::class.java.name
    }

    override fun getIdentity(): Int {
        return 196
    }

    override fun getLayoutId(): Int {
        return R.layout.framgent_query_performance
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setTitle(getString(R.string.performance_register_query_performance))

        initView()

        // Hands the fragment's pending arguments to the presenter, which starts the data flow that
        // ends in refreshStation and the set callbacks.
        presenter.initWithData(this.pendingArguments)
    }

    private fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvPerformance)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Adds 10dp on the top, left and right of every row, and a 10dp bottom margin only on the
        // last row, so rows are not spaced twice.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.top = DensityUtil.dipToPixels(10)
                outRect.left = DensityUtil.dipToPixels(10)
                outRect.right = DensityUtil.dipToPixels(10)
                // With 5 items, only the view at adapter position 4 gets the bottom offset.
                if (adapter.itemCount > 0 && parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                    outRect.bottom = DensityUtil.dipToPixels(10)
                }
            }
        })
        // Load-more is checked only once scrolling stops, not on every scroll step.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 屏幕滚动停止时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 到了最后一个item
                    if (adapter.itemCount != 0 &&
                        layoutManager.findLastVisibleItemPosition() + 1 == adapter.itemCount) {
                        // adapter.getSelectable() turns true once a page reports is_last_page and is
                        // reset on pull-to-refresh, so it marks "no more pages". Together with
                        // isLoadingMore it stops a second load-more until a response arrives or
                        // after the last page.
                        if (isLoadingMore || adapter.getSelectable()) return
                        isLoadingMore = true
                        requestCurrentPage()
                    }
                }
            }
        })

        requireView().findViewById<HCSwipeRefreshLayout>(R.id.srlRefresh)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Clears the last-page mark so load-more works again after the list is
                    // reloaded from page 1.
                    adapter.setEnabled(false)
                    pageNo = 1
                    // Goes through requestCurrentPage, so nothing is requested while no station is
                    // selected.
                    requestCurrentPage()
                }
            })


        RepeatClickUtils.setOnRepeatClickListener(requireView().findViewById(R.id.tvTime), this)
    }

    override fun onBackPressed(): Boolean {
        // Dismisses an open station popup, but still returns the base result instead of consuming
        // the back press.
        if(stationPopup != null && stationPopup!!.isShowing) {
            stationPopup!!.dismiss()
        }
        return super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tvTime -> {
                showTimePicker()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Item id 1 is the station selector; it starts with an empty title and gets the station
        // name once stations are known.
        optionsMenu.add(0,1,0,"")
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            1 -> {
                val activity = activity ?: return true
                // Ignores the tap until refreshStation has supplied at least one station.
                if(stations.isNullOrEmpty()) return true

                // The callback receives the tapped row index. It saves that station's id, retitles
                // the menu item and reloads from page 1.
                stationPopup = StationSelectPopup(activity) {
                    selectedStation = stations[it]

                    val settingsManager = SettingsManager.getInstance()
                    settingsManager.put(
                        "current_station_id",
                        selectedStation?.custom_process_step_id
                    )

                    val stationItem = optionsMenu.findItem(1)
                    stationItem.title = stations[it].toString()

                    adapter.setEnabled(false)
                    pageNo = 1
                    presenter.getPersonPerformanceInfo(
                        startDate,
                        endDate,
                        selectedStation?.custom_process_step_id.toString(),
                        pageNo
                    )
                }

                stationPopup?.setStations(stations)

                // The popup is anchored to the toolbar, so it only opens inside
                // FragmentContainerActivity2.
                if(activity is FragmentContainerActivity2) {
                    stationPopup?.showAsDropDown(activity.toolbar)
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun refreshStation(stations: ArrayList<StationInfo>) {
        this.stations = stations
        if(stations.isNotEmpty()) {
            // Prefers the station whose id matches the saved id; if none matches, the first
            // station in the list is used.
            val info = stations.find { stationInfo ->
                stationInfo.custom_process_step_id == stationIdSupplier.toInt()
            }
            selectedStation = info ?: stations[0]
            // Safe call, since the options menu may not be built yet when the stations arrive.
            optionsMenu?.findItem(1)?.let { item ->
                item.title = selectedStation?.process_step_name
            }
        }

        // selectedStation is still null here only if no station was ever set, for example when the
        // list came back empty on first load.
        if(selectedStation == null) {
            toast("当前用户无岗位")
            return
        } else {
            pageNo = 1
            presenter.getPersonPerformanceInfo(
                startDate,
                endDate,
                selectedStation?.custom_process_step_id.toString(),
                pageNo
            )
        }
    }

    override fun setPerformanceInfo(info: PerformanceInfo) {
        // Clears both the pull-to-refresh spinner and the load-more flag before any items are
        // merged.
        stopRefreshing()
        if(pageNo == 1) {
            items.clear()
        }

        // Marks the end of paging, so the scroll listener stops asking for more pages.
        if(info.is_last_page) {
            adapter.setEnabled(true)
        }

        info.list?.let {
            items.addAll(it)
        }

        if(pageNo == 1) {
            adapter.setItems(items)

            val tvNoData = requireView().findViewById<TextView>(R.id.tvNoData)
            // The empty-data view is updated only on page 1, because appended pages cannot make
            // the list empty.
            tvNoData.setViewVisibility(items.isNullOrEmpty())
        } else {
            adapter.setItems(items)
        }

        // pageNo advances only on a non-empty page. For example, a response with page_no 2 and 20
        // items sets pageNo to 3, while an empty page leaves it unchanged so the same page is
        // asked for again.
        info.list?.let {
            if(it.isNotEmpty()) {
                pageNo = info.page_no + 1
            }
        }
    }

    /**
     * Copies the summary fields into the header; the labels for the first and second totals come
     * from the response too (first_name and second_name).
     */
    override fun setPersonSumPerformance(personSumPerformance: PersonSumPerformance) {
        val tvAllPerformance = requireView().findViewById<TextView>(R.id.tvAllPerformance)
        tvAllPerformance.text = personSumPerformance.performance

        val tvAllSum = requireView().findViewById<TextView>(R.id.tvAllSum)
        tvAllSum.text = personSumPerformance.total_count

        val tvAllLong = requireView().findViewById<TextView>(R.id.tvAllLong)
        tvAllLong.text = personSumPerformance.total_first

        val tvAllWidth = requireView().findViewById<TextView>(R.id.tvAllWidth)
        tvAllWidth.text = personSumPerformance.total_second

        val tvAllLongTag = requireView().findViewById<TextView>(R.id.tvAllLongTag)
        tvAllLongTag.text = personSumPerformance.first_name

        val tvAllWidthTag = requireView().findViewById<TextView>(R.id.tvAllWidthTag)
        tvAllWidthTag.text = personSumPerformance.second_name
    }

    private fun showTimePicker() {
        // Both strings are rebuilt on each call and use the yyyy-MM-dd format the picker and the
        // queries share.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val cal = Calendar.getInstance()
        val now = sdf.format(cal.time)
        cal.add(Calendar.MONTH, -3)
        val threeMonthsAgo = sdf.format(cal.time)

        if (timePicker == null) {
            timePicker = DateRangePicker(activity, object : DateRangePicker.OnDateRangeSelectedListener {
                override fun onDateRangeSelected(time: String) {
                    val tvTime = requireView().findViewById<TextView>(R.id.tvTime)
                    tvTime.text = time
                    // The picker returns one of three forms: "今天", "全部", or a range written as
                    // start至end.
                    when (time) {
                        "今天" -> {
                            startDate = now
                            endDate = now
                        }
                        "全部" -> {
                            startDate = ""
                            endDate = ""
                        }
                        else -> {
                            val range =
                                time.split("至")
                            // A string that does not split into exactly two parts falls back to
                            // today for both dates.
                            if(range.size == 2) {
                                startDate = range[0]
                                endDate = range[1]
                            } else {
                                startDate = now
                                endDate = now
                            }
                        }
                    }

                    // A new date filter always reloads from page 1 and clears the last-page mark.
                    adapter.setEnabled(false)
                    pageNo = 1
                    presenter.getPersonPerformanceInfo(
                        startDate,
                        endDate,
                        selectedStation?.custom_process_step_id.toString(),
                        pageNo
                    )
                }
            }, threeMonthsAgo, now, false)
            timePicker!!.setScrollLoop(false)
            timePicker!!.setCanShowPreciseTime(false)
        }
        // Reads the current label back to preselect the range. "今天" and "全部" do not split into two
        // parts, so they preselect today instead.
        val tvTime = requireView().findViewById<TextView>(R.id.tvTime)
        val time = tvTime.text.toString().trim()
        if (!TextUtils.isEmpty(time)) {
            val split = time.split("至")
            if(split.size == 2) {
                timePicker?.setSelectedRange(split[0], split[1])
                timePicker?.show(split[0])
            } else {
                timePicker?.setSelectedRange(now, "")
                timePicker?.show(now)
            }
        } else {
            timePicker?.show(now)
        }
    }

    /**
     * Used for pull-to-refresh and load-more; it sends nothing while no station is selected.
     */
    private fun requestCurrentPage() {
        selectedStation?.let { station ->
            presenter.queryPerformanceList(startDate, endDate,station.custom_process_step_id.toString(),pageNo)
        }
    }

    private fun stopRefreshing() {
        isLoadingMore = false
        val srlRefresh = requireView().findViewById<HCSwipeRefreshLayout>(R.id.srlRefresh)
        // Stops the spinner only if it is running, since load-more responses reach here as well.
        if (srlRefresh.isRefreshing) {
            srlRefresh.setRefreshing(false)
        }
    }
}
