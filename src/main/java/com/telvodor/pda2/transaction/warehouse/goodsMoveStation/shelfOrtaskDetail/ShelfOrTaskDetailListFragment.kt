/*
 * Shows a goods list for a move-to-shelf flow in one of two modes, chosen by the "isExecuteTask"
 * argument: execute-task mode or query-detail mode. initViews reads the mode, sets the title,
 * builds the list and then hands the arguments to the presenter. The presenter reports back
 * through refreshList, setWarehouseName and rollBackFragment. Tapping an item forwards its index
 * to the presenter. Tapping its position opens a picker; choosing a position stamps the goods,
 * moves it to the list end and asks the presenter to check completion.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.shelfOrtaskDetail

import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.log.FileLogger
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.ext.DensityUtil
import com.telvodor.pda2.ext.initRecyclerView
import com.telvodor.pda2.ext.popBackStackTo
import com.telvodor.pda2.library.bean.Goods
import com.telvodor.pda2.library.view.MovePositionShelfOrTaskDetailListView

class ShelfOrTaskDetailListFragment : BaseFragment2<ShelfOrTaskDetailListPresenter>(),
    MovePositionShelfOrTaskDetailListView {


    /**
     * Built on first access with the mode current at that moment; initViews sets the mode before
     * initView first touches the adapter, so the argument value is the one used.
     */
    private val adapter by lazy {
        ShelfMoveAdapter(isExecuteTaskMode)
    }

    private var isExecuteTaskMode = true

    /**
     * Stays null until the presenter supplies it; onCreateOptionsMenu reads it to retitle the
     * warehouse menu item.
     */
    private var warehouseName: String? = null


    override fun getIdentity(): Int = 193


    override fun getPresenterKey(): String = ShelfOrTaskDetailListPresenter::class.java.name


    override fun getLayoutId(): Int = R.layout.fragment_shelf_or_task_detail_list

    override fun initViews(rootView: View?, savedInstanceState: Bundle?) {
        // A missing bundle and a missing key both fall back to execute mode.
        isExecuteTaskMode = pendingArguments?.getBoolean(
            "isExecuteTask",
            true
        ) ?: true
        title = if (isExecuteTaskMode) {
            getString(R.string.goods_move_position_goods_shelf);

        } else {
            getString(R.string.goods_move_position_query_detail);
        }
        initView()
        // Runs after initView so the adapter and RecyclerView exist before the presenter can push
        // a list through refreshList.
        presenter.initWithData(pendingArguments)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_goods_move, menu)
        val finishTaskMenu = menu.findItem(R.id.action_done)
        // The done action is hidden in query-detail mode.
        finishTaskMenu.isVisible = isExecuteTaskMode
        super.onCreateOptionsMenu(menu, inflater)
        // Without a name, the warehouse item keeps the title from the menu resource.
        if (warehouseName != null) {
            val item = menu.findItem(R.id.action_warehouse_select)
            item.title = warehouseName
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_barcode_input -> {
                flags = 32
                showBarcodeInputDialog()
                true
            }
            R.id.action_done -> {
                // Passes true, whereas the position picker calls checkFinish with no argument.
                presenter.checkFinish(true)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initView() {
        // Both non-null assertions require this to run after the fragment's view exists and the
        // layout holds rvShelfList.
        val rv = view!!.findViewById<RecyclerView>(R.id.rvShelfList)!!
        rv.initRecyclerView(requireActivity(), adapter, itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Gives every item an 8dp gap below it.
                outRect.bottom = DensityUtil.dipToPixels(8)
            }
        }, action = {
            setItemClickListener {
                // The presenter receives the clicked item's index in the adapter list.
                presenter.selectGoodsItem(it)
            }
            setOnPositionClick {
                showPositionDialog(it)
            }
        })
    }


    /**
     * Replaces the adapter's list wholesale; null is passed through as given.
     */
    override fun refreshList(goodsHeaders: MutableList<Goods>?) {
        adapter.items = goodsHeaders
    }

    override fun rollBackFragment(moveToShelfRollbackFragment: String?) {
        popBackStackTo(moveToShelfRollbackFragment)
    }

    override fun setWarehouseName(warehouseName: String) {
        this.warehouseName = warehouseName
    }

    private fun showPositionDialog(position: Int) {
        // The index refers to the adapter list. A null goods entry or an empty position list
        // returns without any dialog.
        val goods = adapter.items?.get(position)
        if (goods?.position_list.isNullOrEmpty()) {
            return
        }
        alertDialog = activity?.let {
            AlertDialog.Builder(it).apply {
                if ("请选择货位".isNotEmpty()) {
                    setTitle("请选择货位")
                }
                val view = View.inflate(
                    requireActivity(),
                    R.layout.dialog_select_position,
                    null
                )
                setView(view)
                val rv = view.findViewById<RecyclerView>(R.id.rv_position)!!
                rv.initRecyclerView(requireActivity(),
                    ShelfPositionAdapter().apply { items = goods!!.position_list }, action = {
                        setItemClickListener {
                            // Copies the id and number of the chosen entry into the goods' scan
                            // fields.
                            goods!!.scan_position_id = goods.position_list[it].position_id
                            goods.scan_position_no = goods.position_list[it].position_no
                            goods.scan_type = 2
                            alertDialog.dismiss()
                            // Goods with a chosen position move to the end of the list
                            adapter.items?.remove(goods)
                            adapter.items?.add(goods)
                            // For example, with list [A, B, C], choosing a position for A gives
                            // [B, C, A] before the presenter is notified and the list is redrawn.
                            presenter.currentSelectGoods()
                            refreshList(adapter.items)
                            presenter.checkFinish()
                        }
                    })
            }.show() ?: run {
                FileLogger.logInfo("Fragment.alertDialog 的activity为null")
                null
            }
        } ?: run {
            // Reached when the fragment has no activity; the event is logged and alertDialog is
            // set to null.
            FileLogger.logInfo("Fragment.alertDialog 的activity为null")
            null
        }
    }
}
