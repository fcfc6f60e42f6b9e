/*
 * Edits one PurchaseStockGoods taken from the bundle for stock-in: initWithData fills the form,
 * onClick handles view actions by numeric id, and submit checks the position. Submit first
 * resolves the position number to an id through the repository, then PositionSaveCallback calls
 * submitStepTwo, which validates quantity, prices, dates and validity days. On success it writes
 * the values back into the same mGoods object and closes the view. The batch picked from the batch
 * dialog is kept in batch and copied into mGoods only in submitStepTwo.
 */
package com.telvodor.pda2.transaction.stockin.product.goodsEdit

import android.os.Bundle
import androidx.core.os.bundleOf
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.ext.toIntOrZero
import com.telvodor.pda2.library.bean.BatchNo
import com.telvodor.pda2.library.bean.BatchNoResponse
import com.telvodor.pda2.library.bean.NewResponse
import com.telvodor.pda2.library.bean.PurchaseStockGoods
import com.telvodor.pda2.library.view.ProductStockInGoodsEditView
import com.telvodor.pda2.prefs.ErpSettings
import app.util.text.StringUtils
import app.prefs.SettingsManager
import java.math.BigDecimal

class StockInGoodsEditPresenter(view: ProductStockInGoodsEditView) : BasePresenter2<ProductStockInGoodsEditView>(view) {

    /**
     * Mutated in place; submitStepTwo dereferences it with !!, so initWithData must have received
     * "goods".
     */
    internal var mGoods: PurchaseStockGoods? = null
    internal var batch: BatchNo? = null

    /**
     * Warehouse chosen by the caller; where the id is null, the repository's current warehouse is
     * used instead.
     */
    private var selWareHouseNo: String? = null
    private var selWareHouseId: String? = null

    override fun initWithData(bundle: Bundle?) {
        super.initWithData(bundle)
        bundle?.let {
            val goods = it.getParcelable<PurchaseStockGoods>("goods")
            selWareHouseNo = it.getString("selWareHouseNo")
            selWareHouseId = it.getString("selWareHouseId")

            // Setting "goods_info_key", default 2, picks the form passed to getGoodsInfo.
            val key = SettingsManager.getInstance().getInt("goods_info_key", 2)
            val num = goods?.check_num

            mGoods = goods
            goods?.let { goodheads ->
                mView.initialValue(goodheads.getGoodsInfo(key),
                        goodheads.goods_name + "/" + goodheads.goods_no,
                        goodheads.spec_name + "/" + goodheads.spec_code,
                        goodheads.position_no,
                        num,
                        goodheads.retail_price,
                        goodheads.remark,
                        goodheads.production_date,
                        goodheads.expire_date,
                        goodheads.batch_no,
                        goodheads.validity_days,
                        goodheads.cost_price)
            }
        }
    }

    override fun onClick(id: Int, data: String?) {
        super.onClick(id, data)
        when (id) {
            6 -> {
                // 只取括号前的部分
                if (data != null) {
                    // Keeps the text before the first "(", e.g. "A01(main)" gives "A01"; text
                    // without "(" is kept whole.
                    val strings = data!!.split("\\(".toRegex()).toTypedArray()
                    mView.setText(id, strings[0])
                }

            }
            25 -> {
                // The click data is passed on as the warehouse id for the batch query.
                data?.let { loadBatchNoData(it) }
            }
            72 -> {
                data?.let {
                    // The raw click data is stored directly as the position id.
                    mGoods?.position_id = data!!
                }

            }
            21, 26 -> if (data != null) {
                mView.popSelectDialog(id, data!!)
            }
            20 -> {
                val wh_id = selWareHouseId ?: mRepository.currentWarehouse.warehouse_id

                // The next screen gets the warehouse id (selected or current) and the goods' spec
                // id.
                val bundle = bundleOf("WareHouseId" to wh_id, "GoodsSpecId" to mGoods?.spec_id)
                mView.goNextActivity(id, bundle)
            }
        }
    }

    fun submit(pos: String, num: String, remarks: String, stockInPrice: String, productDate: String, expireDate: String, validDays: String, srcPrice: String) {
        // An empty position sets error 100 and stops before any request; otherwise validation
        // continues asynchronously after the lookup.
        if (pos.length == 0) {
            val pos_empty = getString(R.string.position_f_cant_empty)
            mView.setError(100, pos_empty)
            return
        }

        // 请求库位信息
        val wh_id = selWareHouseId ?: mRepository.currentWarehouse.warehouse_id
        mView.showLoadingView(true)
        mRepository.queryPositionIdByNo(wh_id, pos, PositionSaveCallback(pos, num, remarks, stockInPrice, productDate, expireDate, validDays, srcPrice))
    }

    /**
     * Carries the form values across the asynchronous position lookup so that submitStepTwo
     * receives them unchanged.
     */
    inner class PositionSaveCallback(private val pos: String, private val num: String, private val remarks: String,
                                     private val stockInPrice: String, private val productDate: String,
                                     private val expireDate: String, private val validDays: String,
                                     private val srcPrice: String) : PresenterCallback<NewResponse>() {


        override fun handleSuccess(data: NewResponse?) {
            mView.showLoadingView(false)
            data?.let {
                // With null data or a null body, the position fields stay as they were, but step
                // two still runs.
                val body = data!!.data
                if (body != null) {
                    mGoods?.position_no = pos
                    mGoods?.position_id = data!!.data
                }
            }

            submitStepTwo(num, remarks, stockInPrice, productDate, expireDate, validDays, srcPrice)
        }
    }

    /**
     * Checks run in order: quantity, cost price, retail price, date clearing, day range, date
     * pairing; the first failure shows an error or toast and the view stays open.
     */
    internal fun submitStepTwo(check_num: String, remark: String, cost_price: String,
                               production_date: String, expire_date: String, impend_days: String,
                               retail_price: String) {
        // Only the literal "0" is refused, so "0.0" passes here.
        if (StringUtils.isEmpty(check_num) || check_num == "0") {
            mView.setError(101, getString(R.string.p_num_cant_empty))
            return
        }

        if (StringUtils.isEmpty(cost_price)) {
            // A price is required only while right "12" is enabled; the same check gates writing
            // prices below.
            if (ErpSettings.isRightEnabled(mView.getSelf(), "12")) {
                mView.setError(102, getString(R.string.other_stock_in_f_stock_in_price_cant_null))
                return
            }
        }

        if (StringUtils.isEmpty(retail_price)) {
            if (ErpSettings.isRightEnabled(mView.getSelf(), "12")) {
                mView.setError(103, getString(R.string.other_stock_in_f_original_price_cant_null))
                return
            }
        }

        var _expire_date = expire_date
        var _production_date = production_date
        var _impend_days = impend_days

        // A date string exactly 7 characters long is treated as no date and sent as empty.
        if (expire_date.length == 7) {
            _expire_date = ""
        }
        if (production_date.length == 7) {
            _production_date = ""
        }

        if (StringUtils.isEmpty(impend_days)) {
            _impend_days = "0"
        }

        //XXX 如果输入，限制输入的数据不越界
        if (_impend_days.isNotEmpty()) {
            try {
                // Values above 32767 or text that is not an integer show the same toast, e.g.
                // "40000" or "12a"; negative numbers pass.
                if (_impend_days.toInt() > Short.MAX_VALUE) {
                    mView.toast(getString(R.string.p_validity_days_over_limit))
                    return
                }
            } catch (e: java.lang.NumberFormatException) {
                mView.toast(getString(R.string.p_validity_days_over_limit))
                return
            }
        }

        //如果没有改变，则不需要验证
        if (!(mGoods!!.expire_date == _expire_date &&
                        mGoods!!.production_date == _production_date &&
                        mGoods!!.validity_days == _impend_days.toInt())) {
            // Counts the filled fields among expiry, production date and days; exactly one filled
            // is refused, e.g. only an expiry date gives 1 and the toast, while 0, 2 or 3 pass.
            var editCount = 0
            if (_expire_date != "") {
                editCount++
            }
            if (_production_date != "") {
                editCount++
            }
            if (_impend_days != "0") {
                editCount++
            }

            if (editCount != 0 && editCount < 2) {
                mView.toast(getString(R.string.p_input_two_date_at_least))
                return;
            }
        }

        // Writes in place, so whoever holds this goods object sees the edits; edit_type is set to
        // 1 on every successful submit.
        mGoods?.apply {
            this.check_num = check_num
            this.remark = remark
            if (ErpSettings.isRightEnabled(mView.getSelf(), "12")) {
                this.cost_price = cost_price
                this.retail_price = retail_price
            }
            batch?.let {
                this.batch_id = batch!!.batch_id
                this.batch_no = batch!!.batch_no
            }
            this.edit_type = 1

            this.production_date = _production_date
            this.expire_date = _expire_date
            this.validity_days = _impend_days.toIntOrZero()
        }


        mView.endSelf()
    }

    /**
     * Caps the quantity at expect_num, compared as truncated ints: expect "10" with input "12.5"
     * gives 12 > 10, so changeNum("10") runs; input that is not a number returns silently.
     */
    fun checkNum(checkNum: String, changeNum: ((String) -> Unit)) {
        mGoods?.apply {
            if (checkNum.isNotEmpty()) {
                val num = checkNum.toBigDecimalOrNull()?.toInt() ?: return@apply
                if (num > BigDecimal(this.expect_num).toInt()) {
                    changeNum(BigDecimal(this.expect_num).toInt().toString())
                }
            }
        }

    }

    private fun loadBatchNoData(wh_id: String) {
        mView.showLoadingView(true)
        // BatchNoLoadCallback hides the loading view and opens the batch picker.
        mRepository.queryBatch(wh_id, BatchNoLoadCallback())
    }

    inner class BatchNoLoadCallback : PresenterCallback<BatchNoResponse>() {

        override fun handleSuccess(data: BatchNoResponse?) {
            mView.showLoadingView(false)

            if (data != null) {
                val list = data!!.data

                if (list != null) {
                    // Batches are shown by toString, and the chosen index picks the same element
                    // from the list.
                    mView.popBatchDialog(list.map { it.toString() }
                            .toList()) { index ->
                        batch = list[index]
                    }
                }
            }
        }
    }

}
