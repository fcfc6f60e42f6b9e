/*
 * Takes a product order number for stock-out, either typed into the input field or picked from a
 * list page, and hands it to ProductStockOutPresenter to look up. Both buttons are registered
 * through RepeatClickUtils with this fragment as the listener, so every tap arrives in onClick.
 * The selector button opens a page by code, and getPage turns that code into a fragment.
 */
package com.telvodor.pda2.transaction.stockout.product.home

import android.os.Bundle
import android.view.View
import app.util.RepeatClickUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.library.view.ProductStockOutView
import com.telvodor.pda2.transaction.stockout.product.productStockOut.ProductOrderStockOutFragment
import com.telvodor.pda2.transaction.stockout.product.selectOrder.ProductStockOutOrderSelectFragment
import kotlinx.android.synthetic.main.fragment_product_stock_out.*

class ProductStockOutFragment : BaseFragment2<ProductStockOutPresenter>(), ProductStockOutView,
    View.OnClickListener {


    private fun queryProductOrderFromInput() {
        // Text made only of spaces trims to empty, so it is rejected here and never reaches the
        // presenter.
        val orderNo = etProductOrder.text.toString().trim().toString()
        if (orderNo.isEmpty()) {
            toast(getString(R.string.product_stock_in_input_product_order_notice))
            return
        }
        presenter.queryProductOrder(orderNo)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSelectOrder -> {
                // The code 256 must match the picker branch in getPage. The bundle is empty
                // because the picker needs no input.
                goFragmentSafe(ProductStockOutView.SELECT_PRODUCT_ORDER, Bundle())
            }
            R.id.tvConfirm -> {
                queryProductOrderFromInput()
            }
        }
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        setTitle(getString(R.string.product_stock_out_name))
        RepeatClickUtils.setOnRepeatClickListener(tvSelectOrder, this)
        RepeatClickUtils.setOnRepeatClickListener(tvConfirm, this)
    }

    // Fills the input field without querying, so the user still has to press confirm before the
    // number is sent.
    override fun setProductOrder(productOrder: String) {
        etProductOrder.setText(productOrder)
    }

    override fun getPresenterKey(): String {
        return ProductStockOutPresenter::class.java.name
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_product_stock_out
    }

    // Turns the page codes passed to goFragmentSafe into fragments; any other code falls back to
    // the base class.
    override fun getPage(which: Int): MVPFragmentView {
        return when (which) {
            ProductStockOutView.SELECT_PRODUCT_ORDER ->
                ProductStockOutOrderSelectFragment()

            ProductStockOutView.CONFIRM_PRODUCT_ORDER ->
                ProductOrderStockOutFragment()

            else -> super.getPage(which)
        }
    }

    override fun getIdentity(): Int {
        return 204
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
