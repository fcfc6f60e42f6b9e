/*
 * Lets the user start processing stock-in either by typing a processing order number or by picking
 * one from a list. The select button opens page 256, which getPage resolves to the order selection
 * screen. The confirm button trims the typed number, rejects it with a notice if empty, and
 * otherwise hands it to the presenter's queryProductOrder. The presenter can write a number back
 * into the field through setProductOrder. getPage also maps 257 to the order stock-in screen and
 * defers every other number to the base class.
 */
package com.telvodor.pda2.transaction.stockin.product.home

import android.os.Bundle
import android.view.View
import app.util.RepeatClickUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.library.view.ProductStockInView
import com.telvodor.pda2.transaction.stockin.product.productStockIn.ProductOrderStockInFragment
import com.telvodor.pda2.transaction.stockin.product.selectOrder.ProductStockInOrderSelectFragment
import kotlinx.android.synthetic.main.fragment_product_stock_in.*

/**
 * 加工入库
 * >> 输入加工单号加工入库
 * >> 选择加工入库单
 */
class ProductStockInFragment : BaseFragment2<ProductStockInPresenter>(), ProductStockInView, View.OnClickListener {

    override fun getPresenterKey(): String = ProductStockInPresenter::class.java.name

    override fun getIdentity(): Int = 200

    override fun getLayoutId(): Int = R.layout.fragment_product_stock_in

    override fun initViews(view: View?, bundle: Bundle?) {
        setTitle(getString(R.string.product_stock_in_name))
        // Both buttons are routed to this fragment's onClick, which tells them apart by view id.
        RepeatClickUtils.setOnRepeatClickListener(tvSelectOrder, this)
        RepeatClickUtils.setOnRepeatClickListener(tvConfirm, this)
    }

    // Overwrites whatever the user typed, so a later confirm sends this value.
    override fun setProductOrder(productOrder: String) {
        etProductOrder.setText(productOrder)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSelectOrder -> {
                val bundle = Bundle()
                // The bundle is empty, so the selection page gets no arguments from this screen.
                goFragmentSafe(256, bundle)
            }
            R.id.tvConfirm -> { confirmProductOrder() }
        }
    }

    private fun confirmProductOrder() {
        // Trimming makes input of only spaces count as empty and strips stray spaces around a
        // scanned code before it reaches the presenter.
        val productOrder = etProductOrder.text.toString().trim()
        if (productOrder.isEmpty()) {
            toast(getString(R.string.product_stock_in_input_product_order_notice))
            return
        }

        presenter.queryProductOrder(productOrder)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // 256: select order page, 257: order stock-in page
    override fun getPage(which: Int): MVPFragmentView =
        when (which) {
            // Number 256 is the one the select button uses; 257 is not requested anywhere in this
            // class.
            256 -> ProductStockInOrderSelectFragment()
            257 -> ProductOrderStockInFragment()
            else -> super.getPage(which)
        }

}
