/*
 * Runs the stock-out check for one order: it loads the order's goods, counts barcode scans against
 * stock limits, and submits the counted lines. initWithData must run first, because it reads the
 * order id and starts the query. QueryCallback then fills showGoodsList and the warehouse fields.
 * Scans, row edits and commit all read that same list, and each accepted scan updates one row plus
 * the total shown on screen.
 */
package com.telvodor.pda2.transaction.stockout.product.productStockOut

import android.os.Bundle
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.ext.toIntOrZero
import com.telvodor.pda2.library.bean.DataResponse
import com.telvodor.pda2.library.bean.ProductOrderDetail
import com.telvodor.pda2.library.bean.PurchaseStockGoods
import com.telvodor.pda2.library.view.ProductOrderStockOutView
import androidx.core.os.bundleOf as createBundle
import java.math.BigDecimal

class ProductOrderStockOutPresenter(view: ProductOrderStockOutView) :
    BasePresenter2<ProductOrderStockOutView>(view) {
    private var orderId: String? = null

    private var warehouseId: String? = null
    private var warehouseNo: String? = null

    val showGoodsList = mutableListOf<PurchaseStockGoods>()

    /**
     * Pushes the list and total again each time the page resumes, so counts changed on the edit
     * page show up on return.
     */
    override fun onResume() {
        super.onResume()
        mView.refreshList(showGoodsList)
        this.computeCheckedNum()
    }

    override fun initWithData(data: Bundle?) {
        super.initWithData(data)
        data?.let {
            // If the bundle has no "process_id", no query runs and the list stays empty, so later
            // scans only toast.
            orderId = it.getString("process_id")
            orderId?.run {
                queryGoodsListByOrderId(this)
            }
        }
    }

    /**
     * 根据单号查询单据中的货品列表
     */
    private fun queryGoodsListByOrderId(orderId: String) {
        mView.showLoadingView(true)
        mRepository.queryStockoutProcessDetail(orderId, QueryCallback())
    }

    private fun checkGoods(code: String) {
        val goods = showGoodsList.firstOrNull { it.barcode == code }
        if (goods == null) {
            mView.toast(getString(R.string.arrived_goods_f_goods_not_include_in_bill_list))
            return
        }

        if (checkNumOverNum(goods)) {
            // Stores "0" in place of an empty count so the count holds numeric text before one is
            // added.
            goods.check_num = goods.check_num.ifEmpty { "0" }
            goods.addCheckNum("1")
            // Looks the row up again to find its index, so only that row is redrawn before the
            // total is recomputed.
            val ii = showGoodsList.indexOf(goods)
            if (ii >= 0) {
                mView.notifyItemChange(ii)
                computeCheckedNum()
            }
        }
    }

    /**
     * Returns true only when check_num plus addNum stays at or below the smallest of
     * batchStockNum, avaliable_num and num, and toasts the limit that was crossed. Example: check
     * 4, batch 5, valid 10, in stock 8 gives limit 5, so one scan passes (5) and the next fails
     * (6). An empty check count counts as zero; the other fields must hold numeric text.
     */
    private fun checkNumOverNum(goods: PurchaseStockGoods, addNum: String = "1"): Boolean {
        //验证已验总数+新增数是否超过 批次库存、有效库存、在库 的最小值
        val currentCheckNum = BigDecimal(goods.check_num.ifEmpty { "0" }).add(BigDecimal(addNum))
        val batchNum = BigDecimal(goods.batchStockNum)//批次
        val validNum = BigDecimal(goods.avaliable_num)//有效
        val stayNum = BigDecimal(goods.num)//在库
        // When batch equals valid, this goes to the else branch. Example: batch 5, valid 5, in
        // stock 3 gives a limit of 3 from the in-stock figure.
        val validNumCompareBatchNum = batchNum.compareTo(validNum)
        if (validNumCompareBatchNum < 0) {
            val bsComparedNum = batchNum.compareTo(stayNum)
            if (bsComparedNum < 0) {
                if (currentCheckNum > batchNum) {
                    mView.toast(
                        getString(R.string.product_stock_out_over_batch_inventory_notice)
                    )

                }
                return currentCheckNum <= batchNum
            } else {
                if (currentCheckNum > stayNum) {
                    mView.toast(
                        getString(R.string.product_stock_out_over_stay_inventory_notice)
                    )
                }
                return currentCheckNum <= stayNum
            }
        } else {
            val vsComparedNum = validNum.compareTo(stayNum)
            if (vsComparedNum < 0) {
                if (currentCheckNum > validNum) {
                    mView.toast(
                        getString(R.string.product_stock_out_over_valid_inventory_notice)
                    )
                }
                return currentCheckNum <= validNum
            } else {
                if (currentCheckNum > stayNum) {
                    mView.toast(
                        getString(R.string.product_stock_out_over_stay_inventory_notice)
                    )
                }
                return currentCheckNum <= stayNum
            }
        }
    }

    /**
     * Adds up every row's check_num as an integer and sends the total as text. For example, rows
     * holding 3 and 2 show 5.
     */
    private fun computeCheckedNum() {
        val sum = showGoodsList.map {
            it.check_num
        }.fold(0) {
            acc, s ->
            acc + s.toIntOrZero()
        }
        mView.setCheckNum(sum.toString())
    }

    //查询单据信息的回调
    inner class QueryCallback : PresenterCallback<DataResponse<ProductOrderDetail>>() {
        override fun handleSuccess(response: DataResponse<ProductOrderDetail>?) {
            mView.showLoadingView(false)
            // Clears the list first, so a repeated query replaces the rows instead of adding to
            // them. If data or goodsList is null, the view still gets the empty list.
            showGoodsList.clear()
            response?.data?.run {
                this@ProductOrderStockOutPresenter.warehouseNo = warehouseNo
                this@ProductOrderStockOutPresenter.warehouseId = warehouseId
                mView.setSumInNum(totalNum)
                goodsList?.run {
                    if (this.isNotEmpty()) {
                        showGoodsList.addAll(this)
                    }
                }
            }
            mView.refreshList(showGoodsList)
        }
    }


    /**
     * Does nothing, and shows no toast, when the order has no goods.
     */
    fun commit() {
        if (this.showGoodsList.isNotEmpty()) {
            // The modified value of the last row is sent once with the whole submission, not per
            // line.
            val modified = showGoodsList.last().modified

            // Only rows with a count above zero become submit lines. If none qualify, the user is
            // asked to scan goods and nothing is sent.
            val mapsNormal = showGoodsList.filter {
                it.check_num.isNotEmpty() && it.check_num.toIntOrZero() > 0
            }.map {
                mapOf<String, Any?>(
                    "unit_ratio" to it.unit_ratio,
                    "num" to it.check_num,
                    "src_order_detail_id" to it.src_order_detail_id,
                    "temp_price" to it.temp_price,
                    "spec_id" to it.spec_id,
                    "position_id" to it.position_id,
                    "production_date" to it.production_date,
                    "expire_date" to it.expire_date,
                    "validity_days" to it.validity_days,
                    "batch_id" to it.batch_id,
                    "unit_id" to it.unit_id,
                    "base_unit_id" to it.base_unit_id,
                    "remark" to it.remark,
                    "price" to it.price
                )
            }.toMutableList()

            if (mapsNormal.isEmpty()) {
                mView.toast(getString(R.string.goods_f_scan_goods_please))
                return
            }
            // The loading view turned on here is turned off only in CommitCallback.handleSuccess.
            mView.showLoadingView(true)
            mRepository.submitStockoutProcess(
                orderId, modified, mapsNormal,
                CommitCallback()
            )
        }
    }


    inner class CommitCallback : PresenterCallback<DataResponse<String>>() {
        /**
         * Shows the returned text if there is any, then closes the page whether or not text came
         * back.
         */
        override fun handleSuccess(response: DataResponse<String>?) {
            mView.showLoadingView(false)
            response?.run {
                if (data != null) {
                    mView.toast(data)
                }
            }
            mView.endSelf()
        }
    }

    override fun onScanBarcode(barcode: String) {
        super.onScanBarcode(barcode)
        // A scan that arrives before the goods list is loaded, or after an empty result, only
        // shows a notice.
        if (showGoodsList.isEmpty()) {
            mView.toast(getString(R.string.performance_register_no_data))
            return
        }
        checkGoods(barcode)
    }


    fun itemClickEditGoods(position: Int) {
        // Opens page 2 with the selected row object and the warehouse from the order query. The
        // position must be a valid index in showGoodsList.
        mView.goFragmentSafe(2, createBundle(
            "goods" to
                    showGoodsList[position],
            "selWareHouseId" to
                    warehouseId,
            "selWareHouseNo" to
                    warehouseNo
        ))
    }
}
