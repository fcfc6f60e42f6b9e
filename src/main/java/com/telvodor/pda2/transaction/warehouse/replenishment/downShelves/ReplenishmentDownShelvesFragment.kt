/*
 * Screen for taking replenishment goods down from shelves. It shows a mixed list of mission
 * details and recommended positions, lets the user edit the checked quantity of a tapped entry,
 * and submits the work as a transfer order. The presenter receives the pending arguments in
 * initViews and talks back through the view callbacks, which store task data, list items and
 * counts in fields. The options menu and the commit button read those fields later, so setInitData
 * must run before the menu is built. The confirm dialog and the quantity dialog share the
 * inherited alertDialog reference.
 */
package com.telvodor.pda2.transaction.warehouse.replenishment.downShelves

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.ext.initRecyclerView
import com.telvodor.pda2.library.bean.RecommendPosition
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail
import com.telvodor.pda2.library.view.ReplenishmentDownShelvesView
import com.telvodor.pda2.ui.dialog.ConfirmDialog
import com.telvodor.pda2.ui.fragment.ReplenishmentGoodsSowingFragment
import kotlinx.android.synthetic.main.dialog_goods_edit_num.view.*
import kotlinx.android.synthetic.main.fragment_replenishment_down_shelves.*
import app.util.RepeatClickUtils
import app.log.FileLogger
import app.prefs.SettingsManager

class ReplenishmentDownShelvesFragment : BaseFragment2<ReplenishmentDownShelvesPresenter>(), ReplenishmentDownShelvesView {

    private var taskId: String? = null
    private var taskTitle: String? = null
    /**
     * Mirrors the checked state of menu item 500 and the "shelves_scan_once" setting.
     */
    private var scanOnce: Boolean = false
    /**
     * When false, menu item 400 is never added. autoMoveUp then stays at whatever setInitData gave
     * it.
     */
    private var hasAutoMoveUp: Boolean = false
    /**
     * Sets the checked state of menu item 400 and chooses the commit dialog's text and whether its
     * first button is visible.
     */
    private var autoMoveUp: Boolean = false
    /**
     * Kept as text. The commit button blocks only the exact values "0" and empty, so "0.0" would
     * still open the dialog.
     */
    private var totalCheckNum: String = "0"
    private val adapter: DownShelvesAdapter by lazy {
        DownShelvesAdapter()
    }

    private fun initView() {
        rvGoodsList.initRecyclerView(
            requireContext(),
            adapter,
            action = {
                setPositionClickListener { position: Int ->
                    val list = adapter.items
                    // With no items set on the adapter, a tap does nothing.
                    if (list != null) {
                        val itemData = list[position]
                        // Stays "0" when the tapped item is neither entry type, so the dialog
                        // opens with 0.
                        var checkNum = "0"
                        // select every entry that belongs to the same spec as the clicked one
                        if (itemData is ReplenishmentMissionDetail) {
                            checkNum = itemData.check_num
                            list.forEach { p ->
                                if (p is ReplenishmentMissionDetail) {
                                    p.isSelect = p.spec_id == itemData.spec_id
                                }

                                if (p is RecommendPosition) {
                                    p.isSelect = p.spec_id == itemData.spec_id
                                }
                            }
                        }

                        // Same selection pass, started from a tapped RecommendPosition.
                        if (itemData is RecommendPosition) {
                            checkNum = itemData.check_num
                            list.forEach { p ->
                                if (p is ReplenishmentMissionDetail) {
                                    p.isSelect = p.spec_id == itemData.spec_id
                                }

                                if (p is RecommendPosition) {
                                    p.isSelect = p.spec_id == itemData.spec_id
                                }
                            }
                        }
                        // Re-sets the adapter items so the new highlighting is drawn before the
                        // dialog covers the list.
                        refreshList(list)

                        // The edited value reaches the presenter keyed by the adapter position
                        // that was tapped.
                        showNumEditDialog(checkNum) { n ->
                            presenter.onItemEdit(position, n)
                        }
                    }
                }
            })

        run {
            RepeatClickUtils.setOnRepeatClickAction(tvCommit) {
                if (totalCheckNum.isNullOrEmpty() || "0" == totalCheckNum) {
                    toast(getString(R.string.replenishment_task_f_down_shelves_goods_notice))
                } else {
                    // If taskTitle equals taskId, which includes both being null, the title shows
                    // the move-finished text.
                    alertDialog = ConfirmDialog(
                        self,
                        if (taskTitle == taskId) getString(R.string.replenishment_task_f_replenishment_move_finished) else getString(
                            R.string.replenishment_task_f_replenishment_finished
                        ),
                        getString(R.string.replenishment_task_f_generate_and_jump),
                        if (autoMoveUp) getString(R.string.replenishment_task_f_generate_now_auto_move_up) else getString(
                            R.string.replenishment_task_f_generate_now
                        ),
                        getString(R.string.replenishment_task_f_wait))
                        .apply {
                            // Button 1 exists only with auto move up enabled and sends true.
                            // Button 2 sends false. Button 3 only closes the dialog.
                            setButton1Hidden(!autoMoveUp)
                            setButton1Listener(View.OnClickListener {
                                presenter.createTransferOrder(true)
                                alertDialog.dismiss()
                            })
                            setButton2Listener(View.OnClickListener {
                                presenter.createTransferOrder(false)
                                alertDialog.dismiss()
                            })
                            setButton3Listener(View.OnClickListener {
                                alertDialog.dismiss()
                            })
                        }
                    // Whichever button closes the dialog, the shared reference is reset to null.
                    alertDialog.setOnDismissListener { alertDialog = null }
                    alertDialog.show()
                }
            }
        }
    }

    /**
     * Closes any open dialog first, then pops every entry off the back stack. A null name with the
     * inclusive flag removes all entries.
     */
    override fun endSelf() {
        if (isDialogShowing()) {
            alertDialog.dismiss()
            alertDialog = null
        }
        requireFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun localPosition(position: Int) {
        rvGoodsList.scrollToPosition(position)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        optionsMenu = menu
        // Item 100 just shows the task title. It has no case in onOptionsItemSelected, so a tap on
        // it goes to super.
        menu.add(Menu.NONE, 100, Menu.NONE, taskTitle).setShowAsActionFlags(
            MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(Menu.NONE, 200, Menu.NONE, getString(R.string.barcode_f_input_barcode))
        if (hasAutoMoveUp) {
            // optionsMenu is the same menu stored just above.
            val autoMoveUpItem = optionsMenu.add(Menu.NONE, 400, Menu.NONE, getString(R.string.replenishment_task_f_auto_move_up))
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER).setCheckable(true)
            autoMoveUpItem.isChecked = autoMoveUp
        }
        val scanOnceItem = menu.add(Menu.NONE, 500, Menu.NONE, getString(R.string.goods_f_setting_scan_once))
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER).setCheckable(true)
        scanOnceItem.isChecked = scanOnce
    }

    /**
     * Each toggle flips the checked state, tells the presenter, updates the field and saves the
     * value to settings. Returning true marks the event as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            200 -> showBarcodeInputDialog()
            500 -> {
                val isChecked = !item.isChecked
                item.isChecked = isChecked
                presenter.changeScanOnce(isChecked)
                scanOnce = isChecked
                SettingsManager.getInstance().putBoolean("shelves_scan_once", isChecked)
            }
            400 -> {
                val isChecked = !item.isChecked
                item.isChecked = isChecked
                presenter.changeAutoMoveUp(isChecked)

                autoMoveUp = isChecked
                SettingsManager.getInstance().putBoolean("autoMoveUp", isChecked)
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        setTitle(getString(R.string.replenishment_task_f_title_replenishment))
        initView()

        // Runs after initView, so the list click and commit listeners are already in place when
        // the presenter starts pushing data.
        presenter.initWithData(getPendingArguments())
    }

    override fun getIdentity(): Int {
        return 134
    }

    override fun getPresenterKey(): String {
        return ReplenishmentDownShelvesPresenter::class.java.name
    }

    /**
     * Every page index gets a new ReplenishmentGoodsSowingFragment.
     */
    override fun getPage(page: Int): MVPFragmentView {
        return ReplenishmentGoodsSowingFragment()
    }

    override fun refreshList(list: MutableList<Any>?) {
        adapter.setItems(list)
    }

    /**
     * Stores the total that the commit button checks and shows it in the footer.
     */
    override fun refreshTotalCheckNum(totalCheckNum: String) {
        this.totalCheckNum = totalCheckNum

        tvCheckAllNum.text = getString(R.string.replenishment_task_f_replenishment_num2, totalCheckNum)
    }

    /**
     * Only stores values. They take effect when the menu is built or the commit dialog opens.
     */
    override fun setInitData(taskId: String?, taskTitle: String?, scanOnce: Boolean, hasAutoMoveUp: Boolean,
                             autoMoveUp: Boolean) {
        this.taskId = taskId
        this.taskTitle = taskTitle
        this.scanOnce = scanOnce
        this.hasAutoMoveUp = hasAutoMoveUp
        this.autoMoveUp = autoMoveUp
    }

    /**
     * Pre-fills the field with num. Confirm trims the input, turns an empty field into "0" (for
     * example "  12 " becomes "12"), calls function and then closes the dialog. Cancel closes it
     * without calling function. With no host activity, nothing is shown and alertDialog becomes
     * null.
     */
    override fun showNumEditDialog(num: String, function: (String) -> Unit) {
        val title: CharSequence? = getString(R.string.transfer_billing_f_edit_num)

        val hostActivity = activity
        alertDialog = if (hostActivity != null) {
            val builder = AlertDialog.Builder(hostActivity)
            if (title?.isNotEmpty() == true) {
                builder.setTitle(title)
            }

            val view = View.inflate(requireContext(), R.layout.dialog_goods_edit_num, null)
            builder.setView(view)
            view.editNum.setText(num)


            // init buttons.
            run {
                RepeatClickUtils.setOnRepeatClickAction(view.cancel) {
                    alertDialog?.dismiss()
                }

                RepeatClickUtils.setOnRepeatClickAction(view.confirm) {
                    var newNum = view.editNum.text.toString().trim()
                    if (newNum.isEmpty()) {
                        newNum = "0"
                    }
                    function(newNum)
                    alertDialog?.dismiss()
                }
            }

            builder.show() ?: run {
                FileLogger.logInfo("Fragment.alertDialog 的activity为null")
                null
            }
        } else {
            FileLogger.logInfo("Fragment.alertDialog 的activity为null")
            null
        }
    }

    /**
     * Fills the overall-total label. refreshTotalCheckNum fills the checked-total label.
     */
    override fun showTotalNum(totalNum: String) {
        tvSumNum.text = getString(R.string.replenishment_task_f_total_num2, totalNum)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_replenishment_down_shelves
    }
}
