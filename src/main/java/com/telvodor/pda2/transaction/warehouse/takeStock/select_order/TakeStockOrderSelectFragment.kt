/*
 * Lets the user search for stock-take orders and pick one from a list. A search bar is inflated
 * once, attached to the container activity's toolbar in onStart and detached in onStop. Tapping
 * its search view sends the trimmed input to presenter.searchContent. Results come back through
 * refreshList, which switches between the no-data notice and the list and fills
 * OrderSelectAdapter. An item click on the adapter is forwarded to presenter.orderCheck.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.select_order

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.RepeatClickUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.ResourceIds
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.ext.setViewVisibility
import com.telvodor.pda2.library.bean.PdOrder
import com.telvodor.pda2.library.view.TakeStockOrderSelectView
import com.telvodor.pda2.transaction.warehouse.takeStock.goodsDetail.GoodsDetailTakeStockFragment
import com.telvodor.pda2.transaction.warehouse.takeStock.position.PositionTakeStockFragment
import com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods.SingleGoodsTakeStockFragment
import com.telvodor.pda2.ui.widget.AutoLogText

class TakeStockOrderSelectFragment : BaseFragment2<TakeStockOrderSelectPresenter>(), TakeStockOrderSelectView, View.OnClickListener {


    override fun getLayoutId(): Int = R.layout.fragment_take_stock_order_select

    override fun getIdentity(): Int = 210


    /**
     * Inflated once with no parent and kept for as long as this fragment instance lives. The same
     * view object is therefore added and removed on every start/stop cycle, and its typed text
     * survives between them.
     */
    private val titleInputLazy by lazy {
        View.inflate(requireContext(), R.layout.layout_title_intput_search_confirm, null)
    }
    /**
     * A single adapter instance, reused if initViews runs again on a recreated view.
     */
    private val adapterLazy by lazy {
        OrderSelectAdapter()
    }

    private fun initView() {
        val inputET = getTitleInputView().findViewById<EditText>(ResourceIds.etInput)
        inputET.hint = getString(R.string.take_stock_input_check_order_notice)
        val searchTV = getTitleInputView().findViewById<AutoLogText>(ResourceIds.tvSearch)
        RepeatClickUtils.setOnRepeatClickListener(searchTV, this)

        val recyclerView = requireView().findViewById<RecyclerView>(ResourceIds.rvOrderList)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = getAdapter()

        // The listener's argument goes to presenter.orderCheck unchanged.
        getAdapter().setOnItemClickListener {
            presenter.orderCheck(it)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tvSearch->{
                val content = getTitleInputView().findViewById<EditText>(ResourceIds.etInput).text.toString().trim()
                presenter.searchContent(content)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The toolbar is reached only through FragmentContainerActivity2. In any other host the
        // search bar is never attached, but its field still exists for onClick and
        // setSearchContent.
        if(activity is FragmentContainerActivity2){
            val containerActivity = activity as FragmentContainerActivity2?

            if (containerActivity != null) {
                // MATCH_PARENT in both directions makes the bar fill the toolbar. Because the view
                // is reused, the removal in onStop must happen before the next onStart; otherwise
                // addView throws, since the view would still have a parent.
                containerActivity.toolbar.addView(getTitleInputView(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }

    override fun onStop() {
        super.onStop()

        if(activity is FragmentContainerActivity2){
            val containerActivity = activity as FragmentContainerActivity2?

            if (containerActivity != null) {
                containerActivity.toolbar.removeView(getTitleInputView())
            }
        }
    }

    override fun initViews(view: View?, bundle: Bundle?) {
        initView()
    }

    private fun getAdapter(): OrderSelectAdapter{
        return adapterLazy
    }

    private fun getTitleInputView(): View {
        return titleInputLazy
    }

    override fun refreshList(orderList: List<PdOrder>) {
        val emptyTV = requireView().findViewById<TextView>(ResourceIds.tvNoData)
        // The empty notice and the list get opposite flags from isEmpty, so for any result exactly
        // one of them is set with true.
        emptyTV.setViewVisibility(orderList.isEmpty())
        val recyclerView = requireView().findViewById<RecyclerView>(ResourceIds.rvOrderList)
        recyclerView.setViewVisibility(!orderList.isEmpty())
        // The adapter receives the list in every case, including an empty one.
        getAdapter().setOrders(orderList)

    }

    /**
     * Writes into the reused toolbar field, so the text stays there across stop and start.
     */
    override fun setSearchContent(searchContent: String) {
        getTitleInputView().findViewById<EditText>(ResourceIds.etInput).setText(searchContent)
    }

    /**
     * Uses the same codes as the home screen's getPage, except 256, which maps to this very class
     * there. Unknown codes go to the base class.
     */
    override fun getPage(which: Int): MVPFragmentView {
        return when (which) {
            258 -> SingleGoodsTakeStockFragment()
            259 -> PositionTakeStockFragment()
            260 -> GoodsDetailTakeStockFragment()
            else -> super.getPage(which)
        }
    }

    /**
     * The presenter is keyed by its class name.
     */
    override fun getPresenterKey(): String = TakeStockOrderSelectPresenter::class.java.name

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
