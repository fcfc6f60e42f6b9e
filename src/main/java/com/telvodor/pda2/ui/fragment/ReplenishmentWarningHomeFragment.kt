/*
 * Shows the replenishment-warning home screen, where the user picks a warehouse (and, when the
 * stored system version is "d", a row zone), enters a batch number, and then opens a manual or
 * automatic browse page or starts a replenishment task. Clicks go through onClick, which checks
 * the input and hands the work to the presenter. The view-interface callbacks setSelectWarehouse,
 * setBatchNum and setReplenishmentNum fill the widgets. selectedWarehouse is the shared state that
 * these actions check first.
 */
package com.telvodor.pda2.ui.fragment

import android.os.Bundle
import android.view.View
import com.telvodor.pda2.APP
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.ext.setViewVisibility
import com.telvodor.pda2.ext.toIntOrZero
import com.telvodor.pda2.library.bean.Warehouse
import com.telvodor.pda2.library.view.IReplenishmentWarningHomeView
import com.telvodor.pda2.prefs.ErpSettings
import com.telvodor.pda2.presenter.presenter.ReplenishmentWarningHomePresenter
import com.telvodor.pda2.ui.widget.bottomItemDialog.BottomItemSelectDialog
import kotlinx.android.synthetic.main.fragment_relpenishment_warning_home.*
import app.prefs.SettingsManager

class ReplenishmentWarningHomeFragment :
    BaseFragment2<ReplenishmentWarningHomePresenter>(),
    IReplenishmentWarningHomeView,
    View.OnClickListener {
    /**
     * Set only in setSelectWarehouse; while null, both replenishment buttons and the start button
     * stop with a toast.
     */
    private var selectedWarehouse: Warehouse? = null
    override fun getIdentity(): Int = 129
    override fun getLayoutId(): Int = R.layout.fragment_relpenishment_warning_home
    /**
     * Read once, when the fragment is built; only the value "d" turns on row selection and row
     * loading.
     */
    private val sysVersion = ErpSettings.getSettingValue(APP.getAppContext(), "sys_version_total") as String?

    override fun getPresenterKey() = ReplenishmentWarningHomePresenter::class.java.name

    /**
     * Saves the batch number on every page request, including ones that fall back to super. For
     * example, an empty field stores 10 and "25" stores 25.
     */
    override fun getPage(which: Int): MVPFragmentView {
        // Remember the entered batch number, defaulting to 10 when empty
        SettingsManager.getInstance().putInt(
            "batch_num",
            if (!etNum.text.isNullOrEmpty()) etNum.text.toString()
                .toIntOrZero() else 10
        )

        // Code 256 is the browse page that the replenishment buttons open; nothing in this class
        // asks for 257.
        return when (which) {
            256 -> ReplenishmentWarningBrowseFragment()
            257 -> ReplenishmentMissionCreateFragment()
            else -> super.getPage(which)
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        title = getString(R.string.replenishment_warning_f_module_title)
        selectWarehouseView.setOnClickListener(this)
        selectRow.setOnClickListener(this)
        manualReplenishmentView.setOnClickListener(this)
        autoReplenishmentView.setOnClickListener(this)
        tvStartReplenishment.setOnClickListener(this)

        presenter.initWithData(pendingArguments)

        selectRow.setOptionNum(getString(R.string.p_all))
        // Row selection is only available for system version "d"
        selectRow.setViewVisibility("d" == sysVersion)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.selectWarehouseView -> {
                presenter.getWarehouseList()?.let { list ->
                    popSelectDialog(
                        list,
                        getString(R.string.warehouse_f_select_warehouse)
                    )
                }
            }
            // Passes the replenishment type as 1 for manual and 2 for auto. Only these two ids
            // reach this branch, so the else value is never used.
            R.id.manualReplenishmentView, R.id.autoReplenishmentView -> {
                if (selectedWarehouse == null) {
                    toast(getString(R.string.warehouse_f_select_warehouse_please))
                    return
                }
                val bundle = Bundle()
                bundle.putParcelable("warehouse", selectedWarehouse)
                bundle.putParcelable("rowZoneInfo", presenter.currentRowZoneInfo)
                bundle.putInt(
                    "replenishmentType", when (view.id) {
                        R.id.manualReplenishmentView -> 1
                        R.id.autoReplenishmentView -> 2
                        else -> 1
                    }
                )
                goFragmentSafe(256, bundle)
            }
            R.id.selectRow -> {
                if (presenter.rowZoneInfoList.isEmpty()) {
                    toast(getString(R.string.replenishment_warning_f_no_row_to_select))
                    return
                }
                // map keeps the order, so a dialog position is also an index into
                // presenter.rowZoneInfoList. Null entries get the same label as the all option.
                val list = presenter.rowZoneInfoList.map {
                    it?.toString() ?: getString(R.string.p_all)
                }
                val dialog = BottomItemSelectDialog.Companion(null).newInstance(
                    list,
                    true,
                    getString(R.string.replenishment_warning_f_search_row)
                )
                dialog.setOnItemClickListener { position ->
                    selectRow.setOptionNum(list[position])
                    // Updates the label before telling the presenter which index was chosen.
                    presenter.setSelectRowZoneInfo(position)
                }
                dialog.showDialog(childFragmentManager)
            }
            R.id.tvStartReplenishment -> {
                if (selectedWarehouse == null) {
                    toast(getString(R.string.warehouse_f_select_warehouse_please))
                    return
                }
                // The trimmed text goes to the presenter as a string; it is parsed here only for
                // the check. For example, "0" is refused and "5" is sent as "5".
                val specNum = etNum.text.toString().trim()
                if (specNum.toIntOrZero() < 1) {
                    toast(getString(R.string.replenishment_warning_f_spec_num_must_than_zero))
                    return
                }
                // The null check above makes the !! hold, because nothing else in onClick changes
                // selectedWarehouse.
                presenter.startReplenishmentTask(selectedWarehouse!!.warehouse_id, specNum)
            }
        }
    }

    override fun goFragmentSafe(which: Int, bundle: Bundle?) {
        super.goFragmentSafe(which, bundle)
    }

    override fun setSelectWarehouse(warehouse: Warehouse?) {
        selectedWarehouse = warehouse
        // A null warehouse clears the selection but leaves the old name on the label.
        warehouse?.let {
            selectWarehouseView?.setOptionNum(it.name)
            if ("d" == sysVersion) {
                // Loads rows only in version "d"; after loading, the callback resets the row label
                // to all, so no row from the old warehouse stays shown.
                presenter.addRowInfo(it) {
                    selectRow?.setOptionNum(getString(R.string.p_all))
                }
            }
        }
    }

    override fun setBatchNum(batchNum: Int) {
        etNum.setText(batchNum.toString())
    }

    /**
     * Both counts are shown as plain decimal text on their buttons.
     */
    override fun setReplenishmentNum(manualNum: Int, autoNum: Int) {
        manualReplenishmentView.setOptionNum(manualNum.toString())
        autoReplenishmentView.setOptionNum(autoNum.toString())
    }
}
