/*
 * Home screen of find-order-by-goods: it lists the current warehouse's pick walls and opens the
 * next step for one of them. FindOrderByGoodsHomePresenter loads the list and hands it back
 * through refreshList. The first load uses an empty wall number on init, and later loads use the
 * number typed before the confirm button. Tapping a row passes that wall to
 * presenter.goBindBatchPage. The settings menu item opens page 256, the task button opens page 258
 * with the warehouse id, and getPage maps these numbers to fragments.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.home

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.util.RepeatClickUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.ext.initRecyclerView
import com.telvodor.pda2.library.bean.PickWallResponse
import com.telvodor.pda2.library.view.FindOrderByGoodsHomeView
import com.telvodor.pda2.transaction.order.findOrderByGoods.findOrderWay.FindOrderWaySearchFragment
import com.telvodor.pda2.transaction.order.findOrderByGoods.selectTask.FindOrderByGoodsTaskFragment
import com.telvodor.pda2.transaction.order.findOrderByGoods.setting.FindOrderByGoodsSettingFragment
import com.telvodor.pda2.ui.widget.ClearEditView

class FindOrderByGoodsHomeFragment : BaseFragment2<FindOrderByGoodsHomePresenter>(), FindOrderByGoodsHomeView,
    View.OnClickListener {
    private val adapter: PickWallAdapter by lazy { PickWallAdapter() }
    /**
     * The warehouse is read from prefStore once, on first use. This instance keeps that warehouse
     * even if the stored one changes later.
     */
    private val warehouse by lazy { prefStore.currentWarehouse }

    override fun getLayoutId(): Int = R.layout.fragment_find_order_by_goods
    override fun getPresenterKey(): String = FindOrderByGoodsHomePresenter::class.java.name

    override fun getIdentity(): Int {
        return 223
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnSelectTask -> {
                goFragmentSafe(
                    258,
                    bundleOf("warehouseId" to warehouse?.warehouse_id)
                )
            }
            R.id.btSure -> {
                val pickWallNo = requireView().findViewById<ClearEditView>(R.id.etWallNo).text.toString().trim()
                // Trimming first makes blank input fail too: "  " becomes "" and only shows the
                // toast, with no query.
                if (pickWallNo.isEmpty()) {
                    toast(getString(R.string.find_order_by_goods_f_input_pick_wall_no_first))
                    return
                }
                // Passing true asks the presenter to open the batch page directly when exactly one
                // wall matches.
                presenter.getPickWallList(pickWallNo, true)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.add(0, 1, 0, getString(R.string.p_setting))
        // Item 2 shows the warehouse name. onOptionsItemSelected handles only item 1, so a tap on
        // item 2 goes to super.
        menu.add(0, 2, 0, warehouse.name).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> {
                goFragmentSafe(256, null)
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun initViews(viewRoot: View?, bundle: Bundle?) {
        title = getString(R.string.find_order_by_goods_f_title)
        requireView().findViewById<RecyclerView>(R.id.rvWallList).initRecyclerView(requireContext(), adapter) {
            setItemClickListener { position ->
                adapter.items?.let {
                    presenter.goBindBatchPage(it[position])
                }
            }
        }

        RepeatClickUtils.setOnRepeatClickListener(requireView().findViewById<Button>(R.id.btnSelectTask), this)
        RepeatClickUtils.setOnRepeatClickListener(requireView().findViewById<Button>(R.id.btSure), this)
        // Passing null starts the initial load, which the presenter runs with an empty wall number
        // and no auto-open.
        presenter.initWithData(null)
    }

    override fun refreshList(mPickWallList: MutableList<PickWallResponse.PickWallListBean>) {
        adapter.items = mPickWallList
        // The counter shows how many walls the last query returned.
        requireView().findViewById<TextView>(R.id.tvWallNum).text = mPickWallList.size.toString()
    }

    override fun getPage(page: Int): MVPFragmentView {
        val pageFragment: MVPFragmentView = when (page) {
            256 -> {
                FindOrderByGoodsSettingFragment()
            }
            257 -> {
                FindOrderWaySearchFragment()
            }
            258 -> {
                FindOrderByGoodsTaskFragment()
            }
            else -> {
                return super.getPage(page)
            }
        }
        return pageFragment
    }
}
