/*
 * Shows a searchable list of processing stock-in orders and passes the tapped order to the
 * presenter for checking. The search box is a separate inflated view placed in the host activity's
 * toolbar. It is added in onStart and removed in onStop, so it appears only while this screen is
 * visible. The search button sends the trimmed query to the presenter, which returns results
 * through refreshList and can prefill the query through setSearchContent. Next-page requests
 * always resolve to the order stock-in screen.
 */
package com.telvodor.pda2.transaction.stockin.product.selectOrder

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.RepeatClickUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.ext.setViewVisibility
import com.telvodor.pda2.library.bean.StockInProductOrder
import com.telvodor.pda2.library.view.ProductStockInOrderSelectView
import com.telvodor.pda2.transaction.stockin.product.productStockIn.ProductOrderStockInFragment
import kotlinx.android.synthetic.main.fragment_product_stock_in_order_select.*
import kotlinx.android.synthetic.main.layout_title_intput_search_confirm.view.*

/**
 * 加工入库
 * >> 选择加工入库单
 */
class ProductStockInOrderSelectFragment : BaseFragment2<ProductStockInOrderSelectPresenter>(),
    ProductStockInOrderSelectView, View.OnClickListener {

    override fun getPresenterKey(): String = ProductStockInOrderSelectPresenter::class.java.name

    override fun getIdentity(): Int = 201

    override fun getLayoutId(): Int = R.layout.fragment_product_stock_in_order_select

    // Created on first use and kept for the fragment's lifetime, so setOrders always updates the
    // adapter attached to the list.
    private val orderAdapterLazy by lazy { ProductStockInOrderAdapter() }

    // Inflated with no parent so it can be attached to the toolbar later. Being lazy, the same
    // view instance is reused every time onStart runs.
    private val titleInputViewLazy: View by lazy {
        View.inflate(
            requireContext(),
            R.layout.layout_title_intput_search_confirm,
            null
        )
    }

    override fun initViews(view: View?, bundle: Bundle?) {
        initView()
    }

    private fun initView() {
        // tvSearch lives in the inflated title view, not in the fragment layout, so the listener
        // must go on that view.
        RepeatClickUtils.setOnRepeatClickListener(
            titleInputViewLazy.tvSearch,
            this
        )
        rvOrderList.layoutManager = LinearLayoutManager(activity)
        rvOrderList.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        rvOrderList.adapter = orderAdapterLazy

        // The tapped order goes straight to the presenter. This screen does not decide what
        // happens after the check.
        orderAdapterLazy.setItemClickListener {
            presenter.stockInProductOrderCheck(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // Only this activity type exposes a toolbar here. Under any other host the search box is
        // never shown.
        if (activity is FragmentContainerActivity2) {
            (activity as FragmentContainerActivity2?)?.run {
                // A view can have only one parent, so this add depends on the matching removal in
                // onStop. Adding it again while still attached would throw IllegalStateException.
                toolbar.addView(
                    titleInputViewLazy,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (activity is FragmentContainerActivity2) {
            (activity as FragmentContainerActivity2?)?.run {
                // Detaching here lets the next onStart attach the same lazy view again.
                titleInputViewLazy?.let { toolbar.removeView(it) }
            }
        }
    }

    override fun refreshList(orderList: List<StockInProductOrder>) {
        // The two views always get opposite flags. An empty result sets tvNoData's flag and clears
        // the list's; three orders do the reverse.
        tvNoData.setViewVisibility(orderList.isEmpty())
        rvOrderList.setViewVisibility(orderList.isNotEmpty())
        orderAdapterLazy.setOrders(orderList)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSearch -> {
                // The query is read from the toolbar's input. An empty query is still passed on,
                // since this handler has no empty check.
                val searchContent = titleInputViewLazy.etInput.text.toString().trim()
                presenter.searchContent(searchContent)
            }
        }
    }

    override fun setSearchContent(searchContent: String) {
        titleInputViewLazy.etInput.setText(searchContent)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // The which argument is ignored.
    override fun getPage(which: Int): MVPFragmentView = ProductOrderStockInFragment()

}
