/*
 * Lets the user pick a search mode and enter search text for a pick wall, and forwards both to
 * FindOrderWaySearchPresenter. Each radio choice sends mode 0, 1 or 2 to the presenter, and the
 * confirm button sends the trimmed text from the edit field. The presenter starts with
 * pendingArguments and fills the screen through setPickWallInfo and setSearchContent. The reselect
 * link closes this screen, and page 1 resolves to FindOrderByScanGoodsFragment.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.findOrderWay

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import app.util.RepeatClickUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.library.bean.PickWallResponse
import com.telvodor.pda2.library.view.FindOrderWaySearchView
import com.telvodor.pda2.presenter.data.GoodsDataRepository
import com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods.FindOrderByScanGoodsFragment
import com.telvodor.pda2.ui.widget.ClearEditView

class FindOrderWaySearchFragment : BaseFragment2<FindOrderWaySearchPresenter>(), FindOrderWaySearchView, View.OnClickListener {

    /**
     * Mirrors the mode last passed to presenter.setSearchType. It starts at 0, the same value the
     * else branch falls back to.
     */
    private var searchType: Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_find_order_way_search
    override fun getPresenterKey(): String = FindOrderWaySearchPresenter::class.java.name

    override fun getIdentity(): Int {
        return 226
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvReSelect -> {
                this.endSelf()
            }
            R.id.btConfirm -> {
                // The text is only trimmed here, so an empty or blank field still reaches the
                // presenter as an empty string. The home screen, by contrast, rejects empty input.
                val strCon = requireView().findViewById<ClearEditView>(R.id.etSearchContent).text.toString()
                presenter.onSureSearch(strCon.trim())
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val warehouse = GoodsDataRepository.getInstance().currentWarehouse
        // Menu item 1 only labels the current warehouse. This class does not override
        // onOptionsItemSelected, so a tap goes to the base handling.
        menu.add(0, 1, 0, warehouse.name).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun initViews(viewRoot: View?, bundle: Bundle?) {
        title = getString(R.string.find_order_by_goods_f_title)
        RepeatClickUtils.setOnRepeatClickListener(requireView().findViewById<TextView>(R.id.tvReSelect), this)
        RepeatClickUtils.setOnRepeatClickListener(requireView().findViewById<Button>(R.id.btConfirm), this)
        // Any checked id other than the three buttons falls back to mode 0. This includes -1,
        // which the group reports when it is cleared.
        requireView().findViewById<RadioGroup>(R.id.rg_search_type).setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rb_print_batch -> {
                    presenter.setSearchType(0)
                    searchType = 0
                }
                R.id.rb_sorting_car -> {
                    presenter.setSearchType(1)
                    searchType = 1
                }
                R.id.rb_sorting_order -> {
                    presenter.setSearchType(2)
                    searchType = 2
                }
                else -> {
                    presenter.setSearchType(0)
                    searchType = 0
                }
            }
        }
        // All listeners are set up first, so they are in place before the presenter starts working
        // with the passed arguments.
        presenter.initWithData(pendingArguments)
    }

    override fun setPickWallInfo(item: PickWallResponse.PickWallListBean?) {
        // A null item or a missing wall_no clears the label instead of showing null.
        requireView().findViewById<TextView>(R.id.tvWallNo).text = (item?.wall_no ?: "")
    }

    override fun setSearchContent(searchContent: String) {
        requireView().findViewById<ClearEditView>(R.id.etSearchContent).setText(searchContent)
    }

    override fun getPage(page: Int): MVPFragmentView {
        return when (page) {
            1 -> {
                return FindOrderByScanGoodsFragment()
            }
            else -> {
                super.getPage(page)
            }
        }
    }
}
