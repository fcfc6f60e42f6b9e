/*
 * Lets the user type or pick a stock-take order number and submit it. Clicks on the select and
 * confirm views both arrive in onClick. Select calls goFragmentSafe with code 256, the code
 * getPage maps to TakeStockOrderSelectFragment. Confirm reads the trimmed order field and hands it
 * to presenter.queryCheckOrder. The view callback setTakeStockOrder writes into that same field.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.home

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.util.RepeatClickUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.ResourceIds
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.library.view.TakeStockHomeView
import com.telvodor.pda2.transaction.warehouse.takeStock.goodsDetail.GoodsDetailTakeStockFragment
import com.telvodor.pda2.transaction.warehouse.takeStock.position.PositionTakeStockFragment
import com.telvodor.pda2.transaction.warehouse.takeStock.select_order.TakeStockOrderSelectFragment
import com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods.SingleGoodsTakeStockFragment

class TakeStockHomeFragment : BaseFragment2<TakeStockHomePresenter>(), TakeStockHomeView, View.OnClickListener{
    override fun getLayoutId(): Int = R.layout.fragment_take_stock_home

    override fun getIdentity(): Int = 209

    override fun onClick(v: View?)  {
        when(v?.id){
            R.id.tvSelectOrder->{
                goFragmentSafe(256, Bundle())
            }
            R.id.tvConfirm->{
                submitCheckOrder()
            }
        }
    }

    override fun initViews(view: View?, bundle: Bundle?) {
        setTitle(getString(R.string.take_stock_name))
        val selectTV = requireView().findViewById<TextView>(ResourceIds.tvSelectOrder)
        // Both views are registered with this fragment as their listener through RepeatClickUtils,
        // so onClick tells them apart by view id.
        RepeatClickUtils.setOnRepeatClickListener(selectTV, this)

        val confirmTV= requireView().findViewById<TextView>(ResourceIds.tvConfirm)
        RepeatClickUtils.setOnRepeatClickListener(confirmTV, this)
    }

    private fun submitCheckOrder() {
        val orderET = requireView().findViewById<EditText>(ResourceIds.etCheckOrder)
        // Trimming makes a field holding only spaces count as empty, so it is rejected with a
        // toast instead of being sent to the presenter.
        val orderNO = orderET.text.toString().trim()


        if (orderNO.isEmpty()) {
            toast(getString(R.string.take_stock_input_check_order_notice))
            return
        } else {
            presenter.queryCheckOrder(orderNO)
        }
    }

    override fun setTakeStockOrder(takeStockOrder: String) {
        requireView().findViewById<EditText>(ResourceIds.etCheckOrder).setText(takeStockOrder)
    }

    override fun getPresenterKey(): String = TakeStockHomePresenter::class.java.name

    /**
     * Maps page codes to the stock-take screens. Any other code falls back to the base class.
     */
    override fun getPage(which: Int): MVPFragmentView = when(which) {
        256->TakeStockOrderSelectFragment()
        258->SingleGoodsTakeStockFragment()
        259->PositionTakeStockFragment()
        260->GoodsDetailTakeStockFragment()
        else -> super.getPage(which)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
