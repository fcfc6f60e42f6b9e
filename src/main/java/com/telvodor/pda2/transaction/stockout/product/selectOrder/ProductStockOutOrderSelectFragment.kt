/*
 * Lists product stock-out orders and puts a search box into the host activity's toolbar, passing
 * user actions to ProductStockOutOrderSelectPresenter. initViews sets up the RecyclerView and then
 * hands the pending arguments to the presenter. Order lists come back through refreshList, and
 * search text comes back through setSearchContent. The search view is built once, added to the
 * toolbar in onStart and removed in onStop. Tapping an order sends that order to the presenter,
 * and tapping search sends the trimmed keyword.
 */
package com.telvodor.pda2.transaction.stockout.product.selectOrder

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.RepeatClickUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.library.bean.StockOutProductOrder
import com.telvodor.pda2.library.view.ProductStockOutOrderSelectView
import com.telvodor.pda2.transaction.stockout.product.productStockOut.ProductOrderStockOutFragment
import com.telvodor.pda2.ui.widget.AutoLogText

class ProductStockOutOrderSelectFragment :

    BaseFragment2<ProductStockOutOrderSelectPresenter>(),
    ProductStockOutOrderSelectView,
    View.OnClickListener {
    /**
     * One adapter instance serves the fragment's whole lifetime; refreshList swaps its orders
     * instead of building a new adapter.
     */
    private val adapter: SelectOrderAdapter by lazy { SelectOrderAdapter() }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        // The list and its click listener are wired before the presenter gets the arguments, so a
        // refreshList triggered from initWithData reaches an adapter that is already attached.
        initView()
        presenter.initWithData(pendingArguments)
    }

    override fun getIdentity(): Int = 205
    override fun getPresenterKey(): String = ProductStockOutOrderSelectPresenter::class.java.name
    override fun getLayoutId(): Int = R.layout.fragment_product_stock_out_order_select

    /**
     * Returns a ProductOrderStockOutFragment for every value of which.
     */
    override fun getPage(which: Int): MVPFragmentView {
        return ProductOrderStockOutFragment()
    }

    /**
     * Inflated on first access, which needs an attached context. The same instance is reused on
     * every start, and its search button reports back to onClick.
     */
    private val titleInputView: View by lazy {
        View.inflate(requireContext(), R.layout.layout_title_intput_search_confirm, null).apply {
            val et = findViewById<EditText>(R.id.etInput)
            et.hint = getString(R.string.product_stock_out_search_content_hint)
            val tvSearch = findViewById<AutoLogText>(R.id.tvSearch)
            RepeatClickUtils.setOnRepeatClickListener(tvSearch, this@ProductStockOutOrderSelectFragment)
        }
    }

    private fun initView() {
        requireView().apply {
            findViewById<RecyclerView>(R.id.rvOrderList).apply {
                layoutManager = LinearLayoutManager(activity)
                // 1 is the vertical orientation, matching the LinearLayoutManager above.
                addItemDecoration(DividerItemDecoration(activity, 1))
                adapter = this@ProductStockOutOrderSelectFragment.adapter
            }
            adapter.setItemClickListener { presenter.stockOutProductOrderCheck(it) }
        }
    }

    // ==================================== Override ====================================//

    override fun onStart() {
        super.onStart()
        // The view is added only under FragmentContainerActivity2. The removal in onStop is
        // required because an Android view that still has a parent cannot be added again on the
        // next onStart.
        if (activity is FragmentContainerActivity2) {
            (activity as FragmentContainerActivity2?)?.apply {
                toolbar.addView(
                    titleInputView,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (activity is FragmentContainerActivity2) {
            (activity as FragmentContainerActivity2?)?.apply {
                titleInputView?.let {
                    toolbar.removeView(titleInputView)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvSearch -> {
                // Surrounding spaces are dropped, so "  A12 " is searched as "A12".
                val keyword = titleInputView.findViewById<EditText>(R.id.etInput).text.toString().trim()
                presenter.searchContent(keyword)
            }
        }
    }

    // ==================================== ProductStockOutOrderSelectView ====================================//

    override fun refreshList(orderList: MutableList<StockOutProductOrder>) {
        adapter.setOrders(orderList)
    }

    override fun setSearchContent(searchContent: String) {
        // Writes into the same EditText that onClick reads, so the next search starts from this
        // text.
        titleInputView.findViewById<EditText>(R.id.etInput).setText(searchContent)
    }
}
