/*
 * Hosts the down-shelf move screen: a goods list shown through ShelfMoveAdapter, two commit
 * buttons and an options menu, with the business logic handed to DownShelfMovePositionPresenter.
 * Row edits and deletions flow from the adapter's listeners to the presenter by row position. The
 * presenter drives the screen back through the view methods here, such as refreshList,
 * popPositionSelectDialog and showSelectGoodsDialog. initViews wires views and listeners before
 * passing the arguments to the presenter. Two settings shape the screen: autoUpDefaultPosition,
 * read once, and scanGoodsBarcode, toggled from the menu.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.downShelfMovePosition

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SettingsManager
import app.util.RepeatClickUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.ext.setViewVisibility
import com.telvodor.pda2.library.bean.Goods
import com.telvodor.pda2.library.bean.Warehouse
import com.telvodor.pda2.library.view.DownShelfMovePositionView
import com.telvodor.pda2.transaction.warehouse.goodsMoveStation.shelfOrtaskDetail.ShelfOrTaskDetailListFragment
import java.util.ArrayList

class DownShelfMovePositionFragment :
    BaseFragment2<DownShelfMovePositionPresenter>(),
    DownShelfMovePositionView, View.OnClickListener {

    /**
     * Set by the presenter through setWarehouse; when it is non-null, its text becomes an
     * always-visible menu item.
     */
    private var warehouse: Warehouse? = null
    /**
     * Kept here so the goods selection dialog shows batch details the same way as the list.
     */
    private var batchValidityShow = false
    private val adapterHolder by lazy {
        ShelfMoveAdapter()
    }

    /**
     * Read once on first use, so a change to the setting while this fragment lives is not picked
     * up.
     */
    private val autoUpDefaultHolder by lazy {
        SettingsManager.getInstance().getBoolean(
            "autoUpDefaultPosition", false
        )
    }

    private fun initView() {
        // With auto-up enabled only the combined button remains, relabelled for shelving and
        // committing together.
        if (isAutoUpDefaultPosition()) {
            requireView().findViewById<TextView>(R.id.tvCommit)!!.setViewVisibility(false)
            requireView().findViewById<TextView>(R.id.tvCommitAndShelf)!!.text = getString(R.string.goods_move_position_auto_shelf_and_commit)

        }
        val rvList: RecyclerView = requireView().findViewById(R.id.rvList)!!
        rvList.layoutManager = LinearLayoutManager(rvList.context)
        rvList.adapter = getPositionAdapter()
        rvList.addItemDecoration(DividerItemDecoration(rvList.context, DividerItemDecoration.VERTICAL))

        // The adapter row index and the entered text go straight to the presenter, which owns the
        // goods list.
        getPositionAdapter().countChangerListener = { position: Int, num: String ->
            presenter.goodsCountChange(position, num)
        }
        getPositionAdapter().deleteGoodsListener = { position: Int -> presenter.deleteGoodsByPosition(position) }

        // Both buttons route their clicks to onClick below.
        RepeatClickUtils.setOnRepeatClickListener(
            requireView().findViewById<TextView>(R.id.tvCommitAndShelf)!!, this
        )
        RepeatClickUtils.setOnRepeatClickListener(
            requireView().findViewById<TextView>(R.id.tvCommit)!!, this
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvCommitAndShelf -> {
                // The combined button sends mode 3 when auto-up is on and 2 otherwise; the plain
                // commit button sends 1.
                presenter.downShelfCommit(
                    if (isAutoUpDefaultPosition()) {
                        "3"
                    } else "2"
                )
            }

            R.id.tvCommit -> {
                presenter.downShelfCommit("1")
            }

            else -> {}
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        warehouse?.let {
            menu.add(0, 1, 0, it.toString()).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.barcode_f_barcode_input))
        // The check state is restored from the scanGoodsBarcode setting each time the menu is
        // built.
        menu.add(
            Menu.NONE, 3, Menu.NONE, getString(R.string.goods_move_position_scan_goods_barcode)
        ).setCheckable(true).isChecked = SettingsManager.getInstance().getBoolean(
            "scanGoodsBarcode", false
        )

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            2 -> {
                flags = 32
                showBarcodeInputDialog()
                return true
            }

            3 -> {
                // The new state goes to the item, the presenter, the stored setting and the notice
                // text together, keeping all four in step.
                val checkedScanGoodsBarcode = !item.isChecked
                item.isChecked = checkedScanGoodsBarcode
                presenter.setCheckedScanGoodsBarcode(checkedScanGoodsBarcode)
                SettingsManager.getInstance().putBoolean("scanGoodsBarcode", checkedScanGoodsBarcode)
                setScanNotice(checkedScanGoodsBarcode)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun getIdentity(): Int {
        return 194
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_down_shelf_move_postion
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        setTitle(getString(R.string.goods_move_position_down_move))
        initView()
        // Runs after initView so the adapter and its listeners exist before the presenter reacts
        // to the arguments.
        presenter.initWithData(pendingArguments)
    }

    override fun popPositionSelectDialog(
        positionList: List<String>,
        function: (Int) -> Unit,
    ) {
        // The dialog is held in alertDialog until it is dismissed; which is the index into
        // positionList that is handed to function.
        alertDialog = AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.position_f_title_position_select))
            .setItems(
                positionList.toTypedArray()
            ) { _, which ->


                function.invoke(which)

            }.setOnDismissListener { alertDialog = null }.create()
        alertDialog!!.show()
    }

    override fun refreshList(goodsList: ArrayList<Goods>) {
        getPositionAdapter().updateGoodsList(goodsList)
    }

    override fun setBatchValidityShow(batchValidityShow: Boolean) {
        this.batchValidityShow = batchValidityShow
        // Stored as well as passed to the adapter because showSelectGoodsDialog reads it later.
        getPositionAdapter().showBatchInfo = batchValidityShow
    }

    override fun setScanNotice(scan: Boolean) {
        val notice =
            if (scan) R.string.transfer_billing_f_scan_goods_barcode_please else R.string.goods_move_position_scan_position_notice
        requireView().findViewById<TextView>(R.id.tvPositionNotice)!!.text = getString(notice)
    }

    override fun setWarehouse(warehouse: Warehouse?) {
        this.warehouse = warehouse
    }

    override fun showSelectGoodsDialog(goodsList: List<Goods>, afterSearch: Boolean) {

        // afterSearch decides which presenter method receives the picked goods; position indexes
        // the goodsList passed to this call.
        ScanSelectGoodsDialog.Companion.newInstance(goodsList, batchValidityShow).apply {
            setOnItemClickListener { position: Int ->
                if (afterSearch) {
                    presenter.afterSearchedOneGoods(goodsList[position])
                } else {
                    presenter.searchedOneGoods(goodsList[position])
                }
            }
        }.also {
            // The dialog is kept in lossStateDialog and shown through the child fragment manager.
            lossStateDialog = it
            it.show(childFragmentManager)
        }
    }

    override fun getPresenterKey(): String {
        return DownShelfMovePositionPresenter::class.java.name
    }

    /**
     * Page 1 opens the shelf or task detail list; every other value falls back to the base class.
     */
    override fun getPage(which: Int): MVPFragmentView {
        return when (which) {
            1 -> {
                ShelfOrTaskDetailListFragment()
            }

            else -> {
                super.getPage(which)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun isAutoUpDefaultPosition(): Boolean {
        return autoUpDefaultHolder
    }

    /**
     * Every caller shares the single lazily created adapter, so listeners set in initView and
     * later list updates reach the same instance.
     */
    private fun getPositionAdapter(): ShelfMoveAdapter {
        return adapterHolder
    }
}
