/*
 * Loads the purchase orders carried in a task and lets the user scan goods against their detail
 * lines. It then submits the received quantities to the server in two steps. initWithData merges
 * every purchase's detail lines into goodsList. Scans go through GoodsSearcher into
 * afterSearchedOneGoods and checkGoods, which raise num on the matching line, either at once or,
 * for serial-number goods, after a server check. commit sends step "1" with one map per line.
 * FirstBatchCallback then sends step "2" with the returned stockin ids. goodsList is changed in
 * place, and the view is told which row index changed.
 */
package com.telvodor.pda2.transaction.stockin.purchaseStockInByLogistics

import android.os.Bundle

import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.arch.mvp.current.BasePresenter2.PresenterCallback
import com.telvodor.pda2.ext.toIntOrZero
import com.telvodor.pda2.library.bean.BartchPurchaseResponse
import com.telvodor.pda2.library.bean.BatchPurchaseStockinTaskData
import com.telvodor.pda2.library.bean.Goods
import com.telvodor.pda2.library.bean.Purchase
import com.telvodor.pda2.library.bean.SnCheckResponse
import com.telvodor.pda2.library.bean.StockinInfo
import com.telvodor.pda2.library.bean.Task
import com.telvodor.pda2.library.view.PurchaseStockInByLogisticsView
import com.telvodor.pda2.presenter.data.search.GoodsSearcher
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache
import com.telvodor.pda2.presenter.dc.DCDBHelper
import com.telvodor.pda2.prefs.ErpSettings
import com.telvodor.pda2.library.Constants

import app.util.text.StringUtils

import java.math.BigDecimal

class PurchaseStockInByLogisticsPresenter constructor(view: PurchaseStockInByLogisticsView) : BasePresenter2<PurchaseStockInByLogisticsView>(view) {
    /**
     * Purchase headers from the task; only their purchase_id values are sent, as the purchase list
     * in step one.
     */
    private var mPurchaseList: MutableList<Purchase>? = null
    private var mStockinInfo: StockinInfo? = null
    /**
     * All detail lines of all purchases, as the same Goods objects. Its order defines the row
     * indices passed to notifyItemChange and itemChangePosition.
     */
    private val goodsList: MutableList<Goods> = ArrayList()
    private val mGoodsSearchUtils = GoodsSearcher(view, this)
    /**
     * Read on first use, under the key shown. When true, neither plain scans nor serial-number
     * scans may push a line's num past its expect_num.
     */
    private val mStockinCheckNum: Boolean by lazy {
        ErpSettings.getSettingValue(mView.self, "stockin_purchase_check_num") as Boolean
    }

    /**
     * The memory cache is set in init, so it is already attached before any scan reaches search.
     */
    init {
        mGoodsSearchUtils.setCache(MemoryGoodsCache())
    }

    override fun initWithData(bundle: Bundle?) {
        super.initWithData(bundle)
        val task = bundle?.getParcelable<Task>("task")
        if (task != null && task.data != null) {
            val data: BatchPurchaseStockinTaskData = toObject(task.data, BatchPurchaseStockinTaskData::class.java)
            mStockinInfo = data!!.mStockinInfo
            mPurchaseList = data.mPurchaseList
            if (data != null && data.mPurchaseList != null) {
                for (mPurchase in data.mPurchaseList) {
                    // Each line gets its header's purchase_id so that the id travels in that
                    // line's submit map.
                    mPurchase?.detail?.forEach {
                        //将头赋值进明细
                        it.purchase_id = mPurchase.purchase_id
                    }
                    if (mPurchase?.detail != null) {
                        goodsList.addAll(mPurchase.detail)
                    }
                }
            }
        }
        // BigDecimal.toInt drops any fraction, so expected values "2.5" and "3" add up to 2 + 3 =
        // 5.
        if (!goodsList.isEmpty()) {
            var number = 0
            for (goods in goodsList) {
                number += BigDecimal(goods.expect_num).toInt()
            }
            mView.setSumInNum(number.toString())
            computeCheckedNum()
        }
        // Lines with no position fall back to the default position; checkGoods applies the same
        // fallback to a matched line.
        for (goods in goodsList) {
            if (goods.position_no.isNullOrEmpty()) {
                goods.position_no = goods.default_position
                goods.position_id = goods.default_position_id
            }
        }
        mView.refreshList(goodsList)
    }

    /**
     * Totals num over all lines, counting unparsable values as zero. It runs after every increment
     * so the counter on screen keeps up with the list.
     */
    fun computeCheckedNum() {
        var num = 0
        for (item in goodsList!!) {
            num += item.num.toIntOrZero()
        }
        mView.setCheckNum(num.toString())
    }

    override fun afterSearchedOneGoods(goods: Goods?) {
        super.afterSearchedOneGoods(goods)
        if (goods != null) {
            checkGoods(goods)
        }
    }

    /**
     * An empty list rejects the scan before searching. The search uses the header's warehouse_no,
     * and a match comes back through afterSearchedOneGoods.
     */
    override fun onScanBarcode(barcode: String) {
        super.onScanBarcode(barcode)
        if (goodsList.isEmpty()) {
            mView.toast(getString(R.string.performance_register_no_data))
            return
        }
        mGoodsSearchUtils.search(mStockinInfo?.warehouse_no, "", barcode)
    }

    /**
     * Hands the caller the line at position together with the header's warehouse id; position must
     * be a valid index in goodsList.
     */
    fun itemChangePosition(position: Int, function: (Goods, String?) -> Unit) {
        val goods: Goods = goodsList!![position]
        function(goods, mStockinInfo?.warehouse_id)
    }

    /**
     * Step "2" of the two-step submit. The comma string is split back into ids, so "11,12" becomes
     * ["11","12"], and all goods and logistics arguments are null.
     */
    fun finishBatchPurchaseStockin(warehouseId: String?, stockinIds: String) {
        mView.showLoadingView(true)
        val orderNo: String = getOuterNO()
        val mList: Array<String> = stockinIds.split(",".toRegex()).toTypedArray()
        mRepository.stepStockinPurchaseBatch(
            "2",
            warehouseId,
            orderNo,
            mList,
            null,
            null,
            null,
            null,
            null,
            null,
            FinishBatchCallback()
        )
    }

    fun commit() {
        // A num that truncates to zero counts as empty, so a list with only "0.5" values is
        // rejected like an empty one.
        var isEmpty = true
        for (g in goodsList) {
            val n = BigDecimal(g.num).toInt()
            if (n != 0) {
                isEmpty = false
                break
            }
        }
        if (isEmpty) {
            mView.toast(getString(R.string.goods_f_add_goods_before_submit), true)
            mView.playSound(Constants.SOUND_ERROR)
            return
        }
        val selectGoods: MutableList<Goods> = ArrayList()
        for (goods in goodsList) {
            if (BigDecimal(goods.num).toInt() > 0) {
                selectGoods.add(goods)
            }
        }
        // deal_num and provider_no are written onto the shared line objects themselves, not onto
        // copies.
        val batchGoods: MutableList<Goods> = ArrayList()
        for (goods in selectGoods) {
            goods.deal_num = goods.num
            goods.provider_no = mStockinInfo?.provider_no
            batchGoods.add(goods)
        }
        batchPurchaseStockin(batchGoods)
    }

    /**
     * Joins ids with commas, so ["7","8","9"] first builds "7,8,9," and the trailing comma is cut
     * to give "7,8,9". A null or empty list gives "".
     */
    fun getStringIds(list: List<String>?): String {
        if (list == null || list.isEmpty()) {
            return ""
        } else if (list.size == 1) {
            return list[0]
        } else {
            var sBuilder = ""
            for (sId in list) {
                sBuilder += sId
                sBuilder += ","
            }
            return sBuilder.substring(0, sBuilder.length - 1)
        }
    }

    /**
     * Passes the matched line, the warehouse number and the stock-in type to the fragment opened
     * with id 46.
     */
    fun goToAddSnFragment(goods: Goods) {
        var mBundle = Bundle()
        mBundle.putParcelable("goods", goods)
        mBundle.putString("selWareHouseNo", mStockinInfo?.warehouse_no)
        mBundle.putInt("StockInType", 52)
        mView.goFragmentSafe(46, mBundle)

    }

    /**
     * The parameter shadows the goodsList field; header values such as logistics, post fee and
     * remark come from mStockinInfo.
     */
    private fun batchPurchaseStockin(goodsList: MutableList<Goods>) {
        val wareId: String? = mStockinInfo?.warehouse_id
        val logisticsId = mStockinInfo?.logistics_id
        val logisticsNo = mStockinInfo?.logistics_no
        val orderNo: String = getOuterNO()
        val postFee = mStockinInfo?.post_fee
        val remark = mStockinInfo?.remark
        val purchaseList = mPurchaseList?.map { it.purchase_id }
        val sendList = ArrayList<Map<String, Any?>>()
        for (goods in goodsList) {
            // num and deal_num carry the same value, and empty dates are sent as null.
            // validity_days and is_sn_enable are sent as strings. Both position fields fall back
            // to the defaults when position_no is empty.
            val map = mutableMapOf<String, Any?>(
                "spec_id" to goods.spec_id,
                "spec_no" to goods.spec_no,
                "deal_num" to goods.deal_num,
                "num" to goods.deal_num,

                "provider_no" to goods.provider_no,
                "provider_id" to (mStockinInfo?.provider_id ?: ""),
                "cost_price" to goods.cost_price,
                "sn_list" to goods.sn_list,
                "src_price" to goods.src_price,
                "batch_no" to goods.batch_no,
                "stockin_price" to goods.stockin_price,
                "production_date" to (goods.production_date.ifEmpty { null }),
                "validity_days" to ("" + goods.validity_days),
                "expire_date" to (goods.expire_date.ifEmpty { null }),
                "remark" to goods.remark,
                "is_sn_enable" to ("" + goods.is_sn_enable),

                "position_no" to
                        (if (goods.position_no.isNullOrEmpty()) goods.default_position else goods.position_no),
                "position_id" to
                        (if (goods.position_no.isNullOrEmpty()) goods.default_position_id else goods.position_id),

                "goods_name" to goods.goods_name,
                "tax" to goods.tax,
                "edit_type" to goods.edit_type,
                "purchase_id" to goods.purchase_id,
                "modified" to goods.modified
            )
            sendList.add(map)
        }
        firstBatchPurchaseStockin(wareId, orderNo, sendList, logisticsNo, logisticsId, postFee, remark, purchaseList)

    }

    /**
     * Step "1": the id array is empty here. FirstBatchCallback keeps the warehouse id for step
     * two.
     */
    private fun firstBatchPurchaseStockin(wareId: String?, orderNo: String?, sendList: ArrayList<Map<String, Any?>>, logisticsNo: String?, logisticsId: String?, postFee: String?, remark: String?, purchaseList: List<String>?) {
        mView.showLoadingView(true)
        mRepository.stepStockinPurchaseBatch(
            "1",
            wareId,
            orderNo,
            arrayOf<String>(),
            sendList as List<Map<Any?, Any?>>,
            logisticsNo,
            logisticsId,
            postFee,
            remark,
            purchaseList,
            FirstBatchCallback(wareId)
        )

    }

    /**
     * Checks run in order: suite goods are rejected with the error sound, then double-serial
     * goods, then a bad serial status. Only after that is the scan matched to a line.
     */
    private fun checkGoods(goods: Goods) {
        if (goods.is_suite == 1) {
            mView.toast(getString(R.string.p_not_support_packaged_goods))
            mView.playSound(Constants.SOUND_ERROR)
            return
        }
        if (goods.doubleSNEnabled()) {
            mView.toast(getString(R.string.goods_f_not_support_double_sn), true)
            return
        }
        if (!checkSnStatus(goods)) {
            return
        }
        // find takes the first line with this spec_id, so a spec that appears in several purchases
        // is always counted on its earliest line.
        val checkedGoods = goodsList.find { loc -> loc.spec_id == goods.spec_id }

        if (checkedGoods == null) {
            mView.toast(getString(R.string.arrived_goods_f_goods_not_include_in_bill_list))
            return
        }
        if (checkedGoods.position_no.isNullOrEmpty()) {
            checkedGoods.position_no = checkedGoods.default_position
            checkedGoods.position_id = checkedGoods.default_position_id
        }
        // A serial-enabled scan without a serial opens the serial entry screen. When the
        // auto-serial setting is on, only serials with created_type 1 are accepted; any other
        // serial goes to the server check.
        if (goods.SNEnabled()) {
            if (goods.sn.isNullOrEmpty()) {
                mView.toast(getString(R.string.goods_f_scan_sn_code_to_add_goods))
                goToAddSnFragment(checkedGoods!!)
                return
            } else {
                val scanAutoSn: Boolean = ErpSettings.getSettingValue(mView.self, "stockin_scan_auto_sncode") as Boolean
                if (scanAutoSn && goods.created_type != 1) {
                    mView.toast(getString(R.string.goods_f_create_sn_code_in_erp_please))
                    return
                }
                addSn(checkedGoods!!, goods)
            }
        } else {
            if (mStockinCheckNum) {
                // Example: with expect_num 5 and num 5 the scan is rejected; with num 4 the line
                // gets target_num added.
                if (BigDecimal(checkedGoods!!.expect_num).toInt() <= BigDecimal(checkedGoods.num).toInt()) {
                    mView.toast(getString(R.string.batch_purchase_stock_in_f_goods_num_more_than_expected_num))
                    return
                }
                checkedGoods.addNum(goods.target_num)
            } else {
                checkedGoods?.addNum(goods.target_num)
            }
            // indexOf finds the row to refresh; that row is refreshed and the total recomputed
            // only when the index is valid.
            val index = goodsList.indexOf(checkedGoods)
            if (index >= 0) {
                mView.notifyItemChange(index)
                computeCheckedNum()
            }
        }
    }

    /**
     * The duplicate check ignores case, so "ab12" and "AB12" count as the same serial. num only
     * grows later, in SnCheckCallback, once the server accepts the serial.
     */
    private fun addSn(checkedGoods: Goods, goods: Goods) {
        if (checkedGoods.sn_list == null) {
            checkedGoods.sn_list = ArrayList()
        }
        val checked = checkedGoods.sn_list.isNotEmpty() && (checkedGoods.sn_list.any {
            it.equals(goods.sn, true)
        })
        if (checked) {
            mView.toast(getString(R.string.other_stock_in_step_f_already_add_same_sn_code))
            return
        }
        //去服务器校验
        mView.showLoadingView(true)
        mRepository.checkStockinSn(goods.sn, checkedGoods.spec_id, SnCheckCallback(checkedGoods, goods))
    }

    /**
     * Applies only to serial-enabled goods with a non-empty sn; their status must be "5" or "40".
     */
    private fun checkSnStatus(goods: Goods): Boolean {
        if (goods.SNEnabled() && !StringUtils.isEmpty(goods.sn) && "5" != goods.status && "40" != goods.status) {
            mView.toast(getString(R.string.goods_f_sn_code_state_wrong))
            return false
        }
        return true
    }

    /**
     * The limit is checked again on success because num may have changed while the request was
     * pending. Each accepted serial adds exactly one to num.
     */
    internal inner class SnCheckCallback(private val checkedGoods: Goods, private val goods: Goods) : PresenterCallback<SnCheckResponse>() {
        override fun handleSuccess(snCheckResponse: SnCheckResponse?) {
            mView.showLoadingView(false)
            if (mStockinCheckNum && BigDecimal(checkedGoods.expect_num).toInt() <= BigDecimal(checkedGoods.num).toInt()) {
                mView.toast(getString(R.string.batch_purchase_stock_in_f_goods_num_more_than_expected_num))
                return
            }
            checkedGoods.addNum("1")
            checkedGoods.sn_list.add(goods.sn)
            val index = goodsList.indexOf(checkedGoods)
            if (index >= 0) {
                mView.notifyItemChange(index)
                computeCheckedNum()
            }
        }
    }

    internal inner class FirstBatchCallback(private val warehouseId: String?) : PresenterCallback<BartchPurchaseResponse>() {
        override fun onError(errorCode: Int, msg: String) {
            mView.showLoadingView(false)
            mView.toast(msg, true)
            mView.playSound(Constants.SOUND_ERROR)
        }

        override fun handleSuccess(response: BartchPurchaseResponse) {
            mView.showLoadingView(false)
            // The outer number is refreshed on every success response. Step two then reads it
            // again through getOuterNO.
            refreshOuterNO()
            // Step two is sent only on success; otherwise the loading view is hidden and nothing
            // more happens.
            if (response.success()) {
                val stockinIds = response.data.stockin_ids
                val sId = getStringIds(stockinIds)
                finishBatchPurchaseStockin(warehouseId, sId)
            }
        }
    }

    internal inner class FinishBatchCallback : PresenterCallback<BartchPurchaseResponse?>() {
        override fun onError(errorCode: Int, msg: String) {
            mView.showLoadingView(false)
            mView.toast(msg)

        }

        override fun handleSuccess(response: BartchPurchaseResponse?) {
            // The operation is recorded before the response is inspected, so it is logged even
            // when success() is false or the response is null.
            DCDBHelper.getInstants(mView.self).addOp("43")

            mView.showLoadingView(false)
            refreshOuterNO()
            response?.let {
                if (it.success()) {
                    mView.toast(getString(R.string.batch_purchase_stock_in_f_finish))
                    // On success the screen closes; a failed response only shows its message, and
                    // the list stays as it was.
                    mView.endSelf()
                } else {
                    mView.toast(it.message)
                }
            }


        }
    }
}
