/*
 * Drives the down-shelf screen for one task. initWithData loads the task's goods into goodsList.
 * In execute mode, a scan looks up the scanned position and fills the matching line, and edits
 * from the list adjust counts and picking types. commit sends the lines that have picking type 2
 * and a nonzero count, then either reopens the screen for the executed task or closes it.
 * goodsList is shared state: the callbacks and edits write it, then hand it back to the view for
 * redraw and totals. Every network call shows the loading view first, and each success handler
 * hides it.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.downShelf

import android.os.Bundle
import androidx.core.os.bundleOf
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.library.bean.DataResponse
import com.telvodor.pda2.library.bean.Goods
import com.telvodor.pda2.library.bean.Warehouse
import com.telvodor.pda2.library.view.CriticalOperationDownShelfView
import java.math.BigDecimal
import java.util.ArrayList

class CriticalOperationDownShelfPresenter(view: CriticalOperationDownShelfView) :
    BasePresenter2<CriticalOperationDownShelfView>(view) {

    /**
     * Null until a bundle arrives; getInt then makes it non-null, -1 when the key is missing, and
     * commit only submits while it is non-null.
     */
    private var taskId: Int? = null
    /**
     * Scans are handled only when this is true; a committed executed task reopens the screen with
     * it set to true.
     */
    private var isExecuteTask = false
    var selectWarehouse:Warehouse? = null
    val goodsList = mutableListOf<Goods>()

    override fun initWithData(bundle: Bundle?) {
        super.initWithData(bundle)
        bundle?.run {
            taskId =  getInt("taskId", -1)
            isExecuteTask =  getBoolean("isExecuteTask", false)
            selectWarehouse =  getParcelable<Warehouse>("warehouse")
            mView.setWarehouse(selectWarehouse)
            taskId?.run { getDownShelfTaskDetail(this) }
        }
    }

    override fun onScanBarcode(barcode: String) {
        super.onScanBarcode(barcode)
        // Scans are ignored until task goods are loaded, and the barcode is treated as a position
        // number.
        if (isExecuteTask && goodsList.isNotEmpty()) {
            findGoodsByPositionNo(barcode)
        }

    }

    override fun afterSearchedOneGoods(goods: Goods?) {
        super.afterSearchedOneGoods(goods)
        // Matches the found goods to a task line by spec id and by the found position against the
        // line's source position; a hit takes the whole stock_num down and marks the line type 2,
        // so commit will include it.
        goodsList.find { it.spec_id == goods?.spec_id && it.from_position_id == goods?.position_id }?.run {
            stockin_num = stock_num
            goods_picking_type = 2

            mView.refreshList(goodsList)
            mView.addUpSum(goodsList)
        } ?:
        mView?.toast(getString(R.string.critical_operation_no_goods_in_order))
    }

    /**
     * count must parse as a decimal, because BigDecimal throws on anything else. The adapter sends
     * "0" for empty input. Any value above zero, fractions such as "0.5" included, gives type 2,
     * while zero or less gets type -1, which leaves it out of commit.
     */
    fun goodsCountChange(index: Int, count: String) {
        // The adapter reports positions captured at bind time, so indexes outside the current list
        // are dropped here.
        if (index < 0 || index >= goodsList.size) return
        goodsList[index].stockin_num = count
        if (BigDecimal(count).signum() > 0) {
            goodsList[index].goods_picking_type = 2
        } else {
            goodsList[index].goods_picking_type = -1
        }
        mView.addUpSum(goodsList)
    }

    fun commit(executeTask: Boolean = false) {
        // Example: commit(true) sends type "2" and reopens the screen on success, while commit()
        // sends "1" and closes it.
        val type = if (executeTask) "2" else "1"
        // A type 2 line whose count is exactly "0" is skipped; other zero spellings already carry
        // type -1 from goodsCountChange.
        val items = goodsList.filter { it.goods_picking_type == 2 && it.stockin_num != "0" }.map {
            mapOf(
                "specId" to it.spec_id,
                "stockNum" to it.stockin_num,
                "stock_spec_detail_id" to it.stock_spec_detail_id,
                "from_position_id" to it.from_position_id
            )
        }
        if (items.isEmpty()) {
            mView.toast(getString(R.string.critical_operation_no_down_shelf_goods))
            return
        }
        // With no task id nothing is sent and no loading view is shown.
        taskId?.run {
            mView.showLoadingView(true)
            mRepository.submitAdventDownTask(
                this.toString(),
                type,
                items,
                CommitCallback(this, this@CriticalOperationDownShelfPresenter, type, items, executeTask)
            )
        }
    }

    private fun findGoodsByPositionNo(positionNo: String) {
        selectWarehouse?.run {
            mView.showLoadingView(true)
            mRepository.queryReplenishmentPositionSpec(warehouse_id, positionNo, "0", "0", SearchCallback(this@CriticalOperationDownShelfPresenter, positionNo))
        }
    }

    private fun getDownShelfTaskDetail(taskId: Int) {
        mView.showLoadingView(true)
        mRepository.queryAdventDownDetail(taskId.toString(), TaskDetailCallback(this))
    }

    inner class CommitCallback(
        private val taskId: Int,
        private val presenter: CriticalOperationDownShelfPresenter,
        private val type: String,
        private val items: List<Map<String, Any?>>,
        private val executeTask: Boolean
    ) : PresenterCallback<DataResponse<String>>() {
        override fun handleSuccess(response: DataResponse<String>?) {
            presenter.mView.showLoadingView(false)
            presenter.mView.toast(presenter.getString(R.string.logistics_order_entry_f_submit_success))
            if (executeTask) {
                // Reopen the down shelf page for the executed task
                presenter.mView.goFragmentSafe(
                    257,
                    bundleOf(
                        "taskId" to taskId,
                        "isExecuteTask" to true,
                        "warehouse" to presenter.selectWarehouse
                    )
                )
            } else {
                presenter.mView.endSelf()
            }
        }
    }

    inner class SearchCallback(
        private val presenter: CriticalOperationDownShelfPresenter,
        private val positionNo: String
    ) : PresenterCallback<DataResponse<ArrayList<Goods>>>() {
        override fun handleSuccess(response: DataResponse<ArrayList<Goods>>?) {
            presenter.mView.showLoadingView(false)
            response?.data?.run {
                // One result is applied directly, several let the user pick one from a dialog, and
                // none shows a toast; a null list only hides the loading view.
                when {
                    size == 1 -> {
                        presenter.afterSearchedOneGoods(this[0])
                    }
                    size > 1 -> {
                        presenter.mView.showSelectGoodsDialog(this)
                    }
                    else -> {
                        presenter.mView.toast(
                            presenter.getString(R.string.goods_move_position_position_no_goods)
                        )
                    }
                }
            }
        }
    }

    inner class TaskDetailCallback(
        private val presenter: CriticalOperationDownShelfPresenter
    ) : PresenterCallback<DataResponse<ArrayList<Goods>>>() {
        override fun handleSuccess(response: DataResponse<ArrayList<Goods>>?) {
            presenter.mView.showLoadingView(false)
            // Cleared before adding, so a null response leaves the list empty while the view is
            // still refreshed.
            presenter.goodsList.clear()
            response?.data?.run {
                presenter.goodsList.addAll(this)
            }
            presenter.mView.refreshList(presenter.goodsList)
        }
    }
}
