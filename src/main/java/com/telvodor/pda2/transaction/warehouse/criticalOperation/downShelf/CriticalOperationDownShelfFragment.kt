/*
 * Shows the goods for the down-shelf step of a critical operation, together with their total
 * quantity, the commit buttons and an options menu. initViews reads isExecuteTask from the
 * arguments, which decides whether the bottom bar and the adapter's down-shelf count are visible.
 * It then wires the list and buttons before passing the arguments to the presenter. Count edits,
 * commits, and goods chosen from the selection dialog go to CriticalOperationDownShelfPresenter.
 * Its results return through refreshList, refreshListPosition, addUpSum, setWarehouse and
 * showSelectGoodsDialog.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.downShelf

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.FileLogger
import app.util.RepeatClickUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.ext.setViewVisibility
import com.telvodor.pda2.library.bean.Goods
import com.telvodor.pda2.library.bean.Warehouse
import com.telvodor.pda2.library.view.CriticalOperationDownShelfView
import com.telvodor.pda2.transaction.warehouse.criticalOperation.upShelf.CriticalOperationUpShelfFragment
import com.telvodor.pda2.transaction.warehouse.goodsMoveStation.downShelfMovePosition.ScanSelectGoodsDialog
import java.math.BigDecimal

/**
 * 关键操作  下架
 */
class CriticalOperationDownShelfFragment : BaseFragment2<CriticalOperationDownShelfPresenter>(),
    CriticalOperationDownShelfView, View.OnClickListener {

    private var warehouse: Warehouse? = null

    /**
     * Set only from the "isExecuteTask" argument and false when it is absent; initView must run
     * after it is read, since it uses the value for visibility.
     */
    private var isExecuteTask: Boolean = false //是否是执行任务


    private val adapter: DownShelfAdapter by lazy { DownShelfAdapter() }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        pendingArguments?.let {
            isExecuteTask = it.getBoolean("isExecuteTask", false)
        }
        setTitle(
            if (isExecuteTask) getString(R.string.critical_operation_goods_down_shelf)
            else getString(R.string.critical_operation_goods_down_shelf)
        )

        initView()
        presenter.initWithData(pendingArguments)
    }

    override fun getIdentity(): Int = 198
    override fun getPresenterKey(): String = CriticalOperationDownShelfPresenter::class.java.name
    override fun getLayoutId(): Int = R.layout.fragment_critical_operation_down_shelf

    /**
     * Only 257 maps to CriticalOperationUpShelfFragment; every other value is left to the base
     * class.
     */
    override fun getPage(which: Int): MVPFragmentView {
        return when (which) {
            257 -> {
                CriticalOperationUpShelfFragment()
            }
            else -> super.getPage(which)
        }
    }

    private fun initView() {
        (requireView().findViewById<RecyclerView>(R.id.rvGoodsList))?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CriticalOperationDownShelfFragment.adapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        adapter.apply {
            setDownShelfNumVisible(isExecuteTask)

            setDeleteGoodsListener { }

            // A count edit is sent with its row position, and a single-row redraw comes back
            // through refreshListPosition.
            setCountChangeListener { position, count ->
                presenter.goodsCountChange(position, count)
            }
        }

        (requireView().findViewById<AppCompatTextView>(R.id.tvCommit)).apply {
            RepeatClickUtils.setOnRepeatClickListener(this, this@CriticalOperationDownShelfFragment)
        }

        (requireView().findViewById<AppCompatTextView>(R.id.tvCommitAndShelf)).apply {
            RepeatClickUtils.setOnRepeatClickListener(this, this@CriticalOperationDownShelfFragment)
        }

        (requireView().findViewById<LinearLayout>(R.id.llBottom))?.apply {
            setViewVisibility(isExecuteTask)
        }
    }

    // ==================================== Override ====================================//

    override fun onClick(view: View?) {
        // Both buttons commit. tvCommitAndShelf passes true, while tvCommit relies on the default
        // parameter of commit.
        when (view?.id) {
            R.id.tvCommit -> {
                presenter.commit()
            }
            R.id.tvCommitAndShelf -> {
                presenter.commit(true)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Item 1, always shown in the action bar, exists only if setWarehouse gave a non-null
        // warehouse before the menu was built. Item 2 is the barcode input entry.
        warehouse?.let {
            menu.add(0, 1, 0, it.toString())
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        menu.add(0, 2, 0, getString(R.string.barcode_f_barcode_input))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 2) {
            flags = 32
            showBarcodeInputDialog()
            // Returning true keeps id 2 from reaching the base class handler.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // ==================================== CriticalOperationDownShelfView ====================================//

    override fun setWarehouse(warehouse: Warehouse?) {
        this.warehouse = warehouse
    }

    override fun addUpSum(goodsList: List<Goods>) {
        // Each stockin_num goes through BigDecimal and toInt, which drops the fractional part, so
        // 2.7 and 3 sum to 5. If any entry fails to convert, the whole total becomes 0 and the
        // error message is logged rather than thrown.
        val sum = try {
            goodsList.sumBy {
                BigDecimal(it.stockin_num).toInt()
            }
        } catch (e: Exception) {
            FileLogger.logInfo("addUpSum 累计数量出现异常 ${e.message}")
            0
        }

        requireView().findViewById<TextView>(R.id.tvSumNum)?.apply {
            text = "$sum"
        }
    }

    override fun refreshList(goodsList: List<Goods>) {
        adapter.setGoodsList(goodsList)
    }

    override fun refreshListPosition(pos: Int) {
        adapter.notifyItemChanged(pos)
    }

    override fun showSelectGoodsDialog(goodsList: List<Goods>) {
        // The click index points into the goodsList given here, so the presenter receives the
        // chosen Goods object rather than a position.
        val dialog = ScanSelectGoodsDialog.Companion.newInstance(goodsList, false).apply {
            setOnItemClickListener {
                presenter.afterSearchedOneGoods(goodsList[it])
            }
        }
        lossStateDialog = dialog
        dialog.showDialog(childFragmentManager)
    }
}
