/*
 * Edits one stock-out goods line. initWithData takes the goods, the warehouse ids and a display
 * flag from the bundle and fills the view. After that, onClick codes pick a position, list batches
 * or open another screen. Choosing a batch loads its stock for the current position and turns on
 * the batch limit held in showBatch. Submitting first resolves the typed position number to an id;
 * the callback then runs submitStepTwo, which checks the quantity against the lowest stock limit,
 * writes the edits onto mGoods and calls endSelf. Each request shows the loading view, and each
 * success callback hides it.
 */
package com.telvodor.pda2.transaction.stockout.product.goodsEdit

import android.os.Bundle
import androidx.core.os.bundleOf
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.library.bean.BatchInventory
import com.telvodor.pda2.library.bean.BatchNo
import com.telvodor.pda2.library.bean.BatchNoResponse
import com.telvodor.pda2.library.bean.DataResponse
import com.telvodor.pda2.library.bean.NewResponse
import com.telvodor.pda2.library.bean.PurchaseStockGoods
import com.telvodor.pda2.library.view.ProductStockOutGoodsEditView
import app.util.text.StringUtils
import app.prefs.SettingsManager
import java.math.BigDecimal

class StockOutGoodsEditPresenter(view: ProductStockOutGoodsEditView) :
    BasePresenter2<ProductStockOutGoodsEditView>(view) {

    private var selWareHouseNo: String? = null
    /**
     * When this is null, submit and the type 20 click use the repository's current warehouse
     * instead.
     */
    private var selWareHouseId: String? = null
    /**
     * The goods from the bundle; the position, quantity, remark and batch edits are written onto
     * this object.
     */
    var mGoods: PurchaseStockGoods? = null
    /**
     * The batch picked from the dialog; it is copied onto the goods only on submit, and only when
     * set.
     */
    var batch: BatchNo? = null
    /**
     * True when the batch stock limit applies. It starts from the goods' showBatchStockNum and
     * becomes true once a batch stock query succeeds.
     */
    var showBatch: Boolean = false

    private fun loadBatchNoData(specId: String) {
        mView.showLoadingView(true)
        mRepository.queryBatch(specId, BatchNoCallback())
    }

    /**
     * Queries stock for the given batch, or for the goods' own batch when null, at the goods'
     * current position. Without goods it returns before showing the loading view.
     */
    fun loadBatchStockNum(batchNo: BatchNo?) {
        mGoods ?: return

        mView.showLoadingView(true)
        mGoods?.let { goods ->
            mRepository.queryProcessBatchStock(
                goods.spec_id,
                batchNo?.batch_id ?: goods.batch_id,
                goods.position_id,
                mWarehouse.warehouse_id,
                BatchInventoryCallback(batchNo)
            )
        }
    }

    /**
     * Final validation and write-back, reached from SubmitCallback after the position lookup.
     */
    fun submitStepTwo(
        checkNum: String,
        remark: String
    ) {
        // Any spelling of zero, such as "0.0", is rejected here.
        if (StringUtils.isEmpty(checkNum) || checkNum.toBigDecimalOrNull()?.signum() == 0) {
            mView.setError(101, getString(R.string.p_num_cant_empty))
            return
        }

        // With no batch limit, Int.MAX_VALUE acts as an unbounded batch stock, so in practice
        // checkNum falls to available and line stock.
        val batchNum = if (showBatch) {
            mGoods?.batchStockNum
        }else{
            Int.MAX_VALUE
        }

        // checkNum shows its own toast when it fails, so this only returns and the view stays
        // open.
        if (!checkNum(checkNum, batchNum.toString())) {
            return
        }

        mGoods?.let { goods ->
            goods.check_num = checkNum
            goods.remark = remark
            goods.edit_type = 1
            goods.showBatchStockNum = showBatch
            batch?.let {
                goods.batch_no = it.batch_no
                goods.batch_id = it.batch_id
            }
        }
        mView.endSelf()
    }

    fun checkNum(checkNum: String, batchNum: String): Boolean {
        mGoods?.let { goods ->
            val cNum = BigDecimal(checkNum)
            val bNum = BigDecimal(batchNum)
            val aNum = BigDecimal(goods.avaliable_num)
            val sNum = BigDecimal(goods.num)
            //批次库存<有效库存
            if (bNum < aNum) {
                //比较数<实际库存
                if (bNum < sNum) {
                    if (cNum > bNum) {
                        mView.toast(getString(R.string.product_stock_out_over_batch_inventory_notice))
                    }
                    return (cNum <= bNum)
                } else {
                    if (cNum > sNum) {
                        mView.toast(getString(R.string.product_stock_out_over_stay_inventory_notice))
                    }
                    return cNum <= sNum
                }
            } else {
                if (aNum < sNum) {
                    if (cNum > aNum) {
                        mView.toast(getString(R.string.product_stock_out_over_valid_inventory_notice))
                    }
                    return cNum <= aNum
                } else {
                    if (cNum > sNum) {
                        mView.toast(getString(R.string.product_stock_out_over_stay_inventory_notice))
                    }
                    return cNum <= sNum
                }
            }
        }
        return true
    }

    override fun initWithData(bundle: Bundle?) {
        super.initWithData(bundle)

        bundle?.let {
            val goods = it.getParcelable<PurchaseStockGoods>("goods")
            selWareHouseNo = it.getString("selWareHouseNo")
            selWareHouseId = it.getString("selWareHouseId")

            // Display flag for getGoodsInfo; it is 2 when the setting is absent.
            val flag = SettingsManager.instance().getInt("goods_info_key", 2)
            val realNum = goods?.check_num

            mGoods = goods
            goods?.let { goods ->
                run {
                    // Carries over the batch display state that submitStepTwo stores on the goods.
                    showBatch = goods.showBatchStockNum
                    mView.initialValue(
                        goods.getGoodsInfo(flag),
                        goods.goods_name + "/" + goods.goods_no,
                        goods.spec_name + "/" + goods.spec_code,
                        goods.position_no,
                        realNum,
                        goods.remark,
                        goods.batch_no
                    )
                    mView.showBatchNum(goods.showBatchStockNum, goods.batch_no, goods)
                }
            }
        }
    }

    override fun onClick(type: Int, position_id: String?) {
        super.onClick(type, position_id)
        // position_id carries a different value for each code: a label, a spec id or a position
        // id.
        when (type) {
            6 -> {
                position_id?.let {
                    // Keeps the text before the first "(", e.g. "A-01(main)" becomes "A-01"; text
                    // with no "(" is kept whole.
                    var ids = it.split("\\(".toRegex()).toTypedArray()
                    mView.setText(type, ids[0])
                }
            }


            25 -> {
                position_id?.let {
                    // Here position_id holds the spec id whose batches are listed.
                    loadBatchNoData(it)
                }
            }

            20 -> {
                var warehouseId =
                    selWareHouseId ?: mRepository.getCurrentWarehouse().warehouse_id
                mView.goNextActivity(
                    type, bundleOf(
                        "WareHouseId" to warehouseId,
                        "GoodsSpecId" to mGoods?.spec_id
                    )
                )
            }

            72 -> {
                position_id?.let {
                    // While a batch limit is active, a new position changes the batch stock that
                    // applies, so it is reloaded.
                    mGoods?.let { goods ->
                        goods.position_id = it
                        if (showBatch) {
                            loadBatchStockNum(batch)
                        }
                    }
                }
            }


        }
    }

    /**
     * The position must be resolved to an id before step two. An empty position sets error 100 and
     * sends no request.
     */
    fun submit(pos: String, num: String, remarks: String) {
        if (pos.isEmpty()) {
            mView.setError(100, getString(R.string.position_f_cant_empty))
            return
        }

        val wareId = selWareHouseId ?: mRepository.getCurrentWarehouse().warehouse_id
        mView.showLoadingView(true)
        mRepository.queryPositionIdByNo(
            wareId,
            pos,
            SubmitCallback(
                pos,
                num,
                remarks
            )
        )
    }

    /**
     * Clamps the entered quantity to the line stock num through changeNum. Empty input is left
     * unchanged, and without goods nothing happens.
     */
    fun checkNum(checkNum: String, changeNum: (String) -> Unit) {
        mGoods?.apply {
            if (checkNum.isNotEmpty() && BigDecimal(checkNum) > BigDecimal(num)) {

                //超过库存时改为库存数
                changeNum(num)
            }
        }
    }

    inner class SubmitCallback(
        private val pos: String,
        private val num: String,
        private val remarks: String
    ) : PresenterCallback<NewResponse>() {
        override fun handleSuccess(response: NewResponse?) {
            mView.showLoadingView(false)

            response?.let {
                // If no id comes back, the position stays unchanged, but step two still runs.
                it.data?.let { id ->
                    mGoods?.apply {
                        position_no = pos
                        position_id = id
                    }
                }
            }

            submitStepTwo(num, remarks)
        }
    }


    inner class BatchNoCallback : PresenterCallback<BatchNoResponse>() {
        override fun handleSuccess(response: BatchNoResponse?) {
            mView.showLoadingView(false)
            response?.let {
                it.data?.let { batchNoList ->
                    val batchNoStrList = batchNoList.map {
                        it.toString()
                    }.toMutableList()

                    mView.popBatchDialog(batchNoStrList) { pos -> //点击后加载
                        batch = batchNoList[pos]
                        loadBatchStockNum(batch)
                    }
                }
            }

        }
    }

    inner class BatchInventoryCallback(val batchNo: BatchNo?) :
        PresenterCallback<DataResponse<BatchInventory>>() {
        override fun handleSuccess(response: DataResponse<BatchInventory>?) {
            mView.showLoadingView(false)
            response?.let {
                it.data?.let { bi ->
                    mGoods?.let { goods ->
                        showBatch = true
                        goods.batchStockNum = bi.stock_num
                        // Shows the picked batch's number, or the goods' own number when none was
                        // passed.
                        mView.showBatchNum(showBatch, batchNo?.batch_no ?: goods.batch_no, goods)
                    }
                }
            }
        }
    }
}
