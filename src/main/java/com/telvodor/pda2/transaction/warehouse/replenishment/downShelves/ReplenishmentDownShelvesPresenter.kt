/*
 * Drives a replenishment picking screen: task details for one warehouse move arrive as JSON in the
 * start bundle and are flattened into one display list in which each detail is followed by its
 * recommended source positions. Barcode scans, resolved to goods through the searcher, and manual
 * edits of a row spread a pick quantity over that goods' positions. processShortageNum then
 * recomputes the picked total, the remaining shortage and the status colour after each change.
 * createTransferOrder sends every position with a positive pick as one move line. On success it
 * either ends the screen or loads the sowing detail, merges duplicate lines and opens the next
 * fragment with the same warehouse arguments.
 */
package com.telvodor.pda2.transaction.warehouse.replenishment.downShelves

import android.os.Bundle
import android.text.TextUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.ext.addString
import com.telvodor.pda2.ext.subtractString
import com.telvodor.pda2.ext.toDoubleOrZero
import com.telvodor.pda2.library.bean.Goods
import com.telvodor.pda2.library.bean.RecommendPosition
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail
import com.telvodor.pda2.library.bean.ReplenishmentTaskInfo
import com.telvodor.pda2.library.bean.SeedingOrderDetailResponse
import com.telvodor.pda2.library.bean.StockoutReplenishmentResponse
import com.telvodor.pda2.library.view.ReplenishmentDownShelvesView
import com.telvodor.pda2.presenter.data.search.AltGoodsSearcher
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache
import com.telvodor.pda2.presenter.dc.DCDBHelper
import com.telvodor.pda2.prefs.ErpSettings
import app.prefs.SettingsManager
import app.util.DecimalMath

class ReplenishmentDownShelvesPresenter(view: ReplenishmentDownShelvesView) : BasePresenter2<ReplenishmentDownShelvesView>(view) {

    private var fromWarehouseId: String? = null
    private var fromWarehouseName: String? = null
    private var fromWarehouseNo: String? = null
    private var toWarehouseId: String? = null
    private var toWarehouseName: String? = null
    private var mTaskId: String? = null

    /**
     * Can only become true in initWithData when source and target warehouse ids match and the
     * version setting is "d"; afterwards changeAutoMoveUp may set it freely, and
     * createTransferOrder sends it as "1" or "0".
     */
    private var checkAutoMoveUp: Boolean = false
    /**
     * When true, a scan ignores the scanned quantity and re-picks the whole shortage from scratch;
     * manual edits never take that path.
     */
    private var isScanOnce: Boolean = false

    // 这里使用Any类型，因为要兼容两个数据类
    private val processDataList: MutableList<Any> = mutableListOf()
    /**
     * Parsed once from the "task_info" argument and only read by processData.
     */
    private var mGoodsPositionList: List<ReplenishmentMissionDetail>? = null


    /**
     * Barcode lookups go through this searcher and come back to this presenter through
     * afterSearchedOneGoods; init gives it an in-memory goods cache.
     */
    private val mGoodsSearchUtils = AltGoodsSearcher(view, this)

    init {
        mGoodsSearchUtils.setCache(MemoryGoodsCache())
    }

    override fun initWithData(bundle: Bundle?) {
        super.initWithData(bundle)
        bundle?.let { arguments ->
            toWarehouseId = arguments.getString("to_warehouse_id")
            fromWarehouseId = arguments.getString("from_warehouse_id")
            fromWarehouseName = arguments.getString("from_warehouse_name")
            toWarehouseName = arguments.getString("to_warehouse_name")
            fromWarehouseNo = arguments.getString("from_warehouse_no")
            mTaskId = arguments.getString("task_id")
            // Each parsed detail carries its candidate source positions in transfer_info, which
            // processData unpacks.
            mGoodsPositionList = toList(arguments.getString("task_info"), ReplenishmentMissionDetail::class.java)

            // The setting is cast straight to String, so a null or non-string value fails here.
            val sysVersion = ErpSettings.getSettingValue(mView.self, "sys_version_total") as String
            var canAutoMove = false
            // Automatic move-up is offered only for a move inside one warehouse on version "d"; in
            // every other case the saved preference is ignored and the flag is forced off.
            if (fromWarehouseId == toWarehouseId && "d" == sysVersion) {
                canAutoMove = true
                checkAutoMoveUp = SettingsManager.getInstance().getBoolean("autoMoveUp", false)
            } else {
                checkAutoMoveUp = false
            }
            isScanOnce = SettingsManager.getInstance().getBoolean("shelves_scan_once", false)
            mView.setInitData(toWarehouseName, fromWarehouseName, isScanOnce, canAutoMove, checkAutoMoveUp)
        }

        processData(mGoodsPositionList)

    }

    /***
     * 处理当前上架商品
     */
    private fun processData(list: List<ReplenishmentMissionDetail>?) {
        // The list is rebuilt in order: detail, its positions, next detail, so later code can find
        // a goods' rows by spec_id and locate the detail's index for scrolling.
        processDataList.clear()
        var totalNum = "0"
        list?.forEach { detail ->

            processDataList.add(detail)
            // Shortages are summed as text and passed through Double, so shortage_num values of 3
            // and 2 give a total shown as "5.0".
            totalNum = (addString(totalNum, detail.shortage_num).toDouble()).toString()
            detail.transfer_info?.forEach { position ->
                position.spec_id = detail.spec_id
                position.show_shortage_num = detail.shortage_num
                position.to_position_no = detail.to_position_no
                processDataList.add(position)
            }
        }
        mView.showTotalNum(totalNum)
        mView.refreshList(processDataList)
    }

    /***
     * 商品扫码处理
     * @param list 同一个商品的推荐位列表
     * @param goodsPosition 同一个商品信息
     * @param count 本次扫码数量
     * @param isManual 是否是手动输入
     */

    private fun processScanData(list: MutableList<Any>, goodsPosition: ReplenishmentMissionDetail, count: String = "0", isManual: Boolean = false) {
        // Working copy of the quantity still to place; the allocation loop below reduces it as
        // positions fill up.
        var mCount = count
        if (isScanOnce && !isManual) {
            // Scan-once mode discards earlier picks for this goods and restarts from an empty
            // allocation with the full shortage outstanding.
            val temp = list.filterIsInstance<RecommendPosition>().apply {
                forEach { position ->
                    position.check_num = "0"
                    position.show_shortage_num = goodsPosition.shortage_num
                }
            }

            for (position in temp) {
                // 只对库存大于上次拣货数量的商品进行处理
                if (DecimalMath.compare(position.position_stock_num, "0") != 0 &&
                        DecimalMath.compare(position.position_stock_num, position.check_num) != 0) {
                    // Example: shortage 10, positions with stock 4 then 8. The first gets 4,
                    // processShortageNum drops the remaining shortage to 6, and the second gets 6,
                    // which stops the loop with 10 picked.
                    if (DecimalMath.compare(position.position_stock_num, position.show_shortage_num) >= 0) {
                        position.check_num = position.show_shortage_num // 修改当前库存拣货数量
                        processShortageNum(list, goodsPosition)
                        break
                    } else {
                        position.check_num = position.position_stock_num
                    }
                }
                // Recomputed after every position so that the next position compares against the
                // shortage still left, not the original one.
                processShortageNum(list, goodsPosition)
            }
        } else {
            // 查出所有库存大于上次拣货的仓库库位
            val filterList = list.filterIsInstance<RecommendPosition>().filter {
                // Plain string comparison, so values such as "5" and "5.0" count as different and
                // that position stays a candidate.
                it.check_num != it.position_stock_num
            }.toMutableList()

            if (filterList.isEmpty()) {
                mView.toast("${goodsPosition.spec_no}${getString(R.string.replenishment_task_f_not_need_this_goods)}")
                return
            }

            // 检验扫码数量有没有超过当前商品缺货数量
            if (!isManual && DecimalMath.compare(goodsPosition.shortage_num, addString(goodsPosition.check_num, mCount)) < 0) {
                mView.toast(getString(R.string.replenishment_task_f_down_stockout_overflow_notice))
                return
            }

            // 查出所有仓库库位总可拣库存量
            val newTotalGoodsStock = filterList.fold(0.0) { acc, entity ->
                acc.plus(entity.position_stock_num.toDoubleOrZero()).minus(entity.check_num.toDoubleOrZero())
            }.minus(mCount.toDoubleOrZero())

            // 检验扫码数量有没有超过当前仓库库位可拣库存总量
            if (newTotalGoodsStock < 0) {
                mView.toast(getString(R.string.replenishment_task_f_down_stock_overflow_notice))
                return
            }

            for (position in filterList) {
                // 只对库存大于上次拣货数量的商品进行处理
                if (DecimalMath.compare(position.position_stock_num, "0") != 0 &&
                        DecimalMath.compare(position.position_stock_num, position.check_num) != 0) {
                    // A scanned count is capped at the shortage still open, so one scan never
                    // fills more than is missing.
                    if (!isManual && DecimalMath.compare(mCount, position.show_shortage_num) >= 0) {
                        mCount = position.show_shortage_num // 库存分配
                    }

                    // Example: count 5 over positions with free stock 3 and 10. The first is
                    // filled to its stock and the count drops to 2. The second takes 2 and the
                    // loop stops.
                    if (DecimalMath.compare(subtractString(position.position_stock_num, position.check_num), mCount) >= 0) {
                        position.check_num = addString(position.check_num, mCount)
                        processShortageNum(list, goodsPosition)
                        break
                    } else {
                        // 当前这个仓库库位不够，需要找下一个仓库库位存放
                        mCount = subtractString(mCount, subtractString(position.position_stock_num, position.check_num))
                        position.check_num = position.position_stock_num
                    }
                }
                processShortageNum(list, goodsPosition)
            }

        }

        // Whatever branch ran, the view scrolls to this goods' detail row, and only rows with the
        // same spec_id are marked selected.
        mView.localPosition(processDataList.indexOf(goodsPosition))
        processDataList.forEach {
            if (it is ReplenishmentMissionDetail) {
                it.isSelect = it.spec_id == goodsPosition.spec_id
            }
            if (it is RecommendPosition) {
                it.isSelect = it.spec_id == goodsPosition.spec_id
            }
        }
        mView.refreshList(processDataList)
    }

    /***
     * 判断缺货数量是否超出
     * @param list 同一商品全部分配结果
     * @param detail 当前商品信息
     */
    private fun processShortageNum(list: MutableList<Any>, detail: ReplenishmentMissionDetail) {
        // The list holds the same objects as processDataList, so the values written here show up
        // in the main list without copying back.
        val temp = list.filterIsInstance<RecommendPosition>()

        if (temp.isNotEmpty()) {
            val checkNum = temp.fold(0.0) { acc, entity -> acc.plus(entity.check_num.toDoubleOrZero()) }.toString()
            detail.check_num = temp.fold(0.0) { acc, entity -> acc.plus(entity.check_num.toDoubleOrZero()) }.toString()
            // 0 means nothing picked, 1 means picked less than the shortage, and 2 means the
            // shortage is met or exceeded; the positions below get the same colour as their
            // detail.
            detail.statusColor = if (DecimalMath.compare(detail.check_num, "0") != 0) {
                if (DecimalMath.compare(detail.shortage_num, detail.check_num) > 0) { //拣货数量小于需求数量
                    1
                } else if (DecimalMath.compare(detail.shortage_num, detail.check_num) <= 0) { //拣货数量大于或者等于需求数量
                    2
                } else {
                    0
                }
            } else {
                0
            }
            temp.forEach { position ->
                position.show_shortage_num = subtractString(detail.shortage_num, checkNum) // 商品缺货数量减去已拣总量
                position.statusColor = if (DecimalMath.compare(detail.check_num, "0") != 0) {
                    if (DecimalMath.compare(detail.shortage_num, detail.check_num) > 0) { //拣货数量小于需求数量
                        1
                    } else if (DecimalMath.compare(detail.shortage_num, detail.check_num) <= 0) { //拣货数量大于或者等于需求数量
                        2
                    } else {
                        0
                    }
                } else {
                    0
                }
            }
        }


        // The grand total sums check_num of every detail in the screen, not only the goods just
        // changed.
        val totalCheckNum = processDataList.filterIsInstance<ReplenishmentMissionDetail>().fold(0.0) { acc, entity ->
            acc.plus(entity.check_num.toDoubleOrZero())
        }

        mView.refreshTotalCheckNum(totalCheckNum.toString())

    }

    override fun afterSearchedOneGoods(goods: Goods?) {
        super.afterSearchedOneGoods(goods)

        // Collects the detail and all position rows sharing the scanned spec_id; a goods not in
        // this task only raises a toast.
        val temp = processDataList.filter {
            when (it) {
                is ReplenishmentMissionDetail -> {
                    it.spec_id == goods?.spec_id
                }
                is RecommendPosition -> {
                    it.spec_id == goods?.spec_id
                }
                else -> false
            }

        }.toMutableList()

        if (temp.isEmpty()) {
            mView.toast(getString(R.string.goods_move_position_list_no_goods))
            return
        }

        val goodsPosition = temp.filterIsInstance<ReplenishmentMissionDetail>().firstOrNull()

        if (goodsPosition != null) {
            // Scan-once passes the default count "0" because that branch ignores it; otherwise the
            // goods' out_target_num is used, falling back to "1" when it is null.
            if (isScanOnce){
                processScanData(temp, goodsPosition)
            }else{
                processScanData(temp, goodsPosition, goods?.out_target_num ?: "1")
            }
        }
    }

    /***
     * 创建移位单
     */
    fun createTransferOrder(goToSowing: Boolean) {

        // Only positions with a positive pick become move lines, each carrying its own source and
        // target position and expiry date.
        val moveItems = processDataList.filterIsInstance<RecommendPosition>().filter {
            it.check_num.isNotEmpty() && DecimalMath.compare(it.check_num, "0") > 0
        }.map { position ->
            ReplenishmentTaskInfo().apply {
                to_position_no = position.to_position_no
                from_position_no = position.from_position_no
                num = position.check_num
                spec_id = position.spec_id
                expire_date = position.expire_date
            }
        }

        // The outer number is kept until a submission succeeds, so a retry carries the same one.
        mView.showLoadingView(true)

        // The repository call runs asynchronously; the loading view stays up until
        // TransferOrderCallback hides it.
        mRepository.insertStockoutReplenishment(fromWarehouseId, toWarehouseId, getOuterNO(), moveItems, mTaskId, if (checkAutoMoveUp) {
            "1"
        } else {
            "0"
        },
                TransferOrderCallback(goToSowing))
    }

    /**
     * 是否扫码一次移位一次
     */
    fun changeScanOnce(isScanOnce: Boolean) {
        this.isScanOnce = isScanOnce
    }

    /**
     * 是否自动上架
     */
    fun changeAutoMoveUp(isChecked: Boolean) {
        this.checkAutoMoveUp = isChecked
    }

    override fun onScanBarcode(barcode: String?) {
        if (TextUtils.isEmpty(barcode)) {
            return
        }
        // Searches only within the source warehouse number; empty or null barcodes are dropped
        // before any lookup.
        mGoodsSearchUtils.search(fromWarehouseNo, "", barcode)
    }

    fun onItemEdit(index: Int, num: String) {
        // The index is taken as a position in processDataList, so it must match the list last
        // passed to refreshList.
        val mData = processDataList[index]
        if (mData is RecommendPosition) {
            val temp = processDataList.filter {
                when (it) {
                    is RecommendPosition -> it.spec_id == mData.spec_id
                    is ReplenishmentMissionDetail -> it.spec_id == mData.spec_id
                    else -> false
                }
            }.toMutableList()
            val goodsPosition = processDataList.filterIsInstance<ReplenishmentMissionDetail>().firstOrNull {
                it.spec_id == mData.spec_id
            }

            // Editing a single position only checks it against that position's stock; the shortage
            // is not checked, so over-picking shows as colour 2 and a negative remaining shortage.
            if (DecimalMath.compare(mData.position_stock_num, num) >= 0) {
                mData.check_num = num
                goodsPosition?.let {
                    processShortageNum(temp, it)
                    mView.refreshList(processDataList)
                }
            } else {
                mView.toast(getString(R.string.replenishment_task_f_down_stock_overflow_notice))
            }

        } else if (mData is ReplenishmentMissionDetail) {
            val temp = processDataList.filter {
                when (it) {
                    is ReplenishmentMissionDetail -> it.spec_id == mData.spec_id
                    is RecommendPosition -> it.spec_id == mData.spec_id
                    else -> false
                }
            }.toMutableList()

            // The limit for a detail edit is the summed stock of all its positions, regardless of
            // what is already picked.
            val totalStock = temp.filterIsInstance<RecommendPosition>().fold(0.0) { acc, entity ->
                acc.plus(entity.position_stock_num.toDouble())
            }

            if (DecimalMath.compare(totalStock.toString(), num) >= 0) {
                mData.check_num = num
                // 先清空已拣数量，再按输入数量重新分配
                temp.filterIsInstance<RecommendPosition>().forEach { position ->
                    position.check_num = "0"
                    position.show_shortage_num = mData.shortage_num
                }
                mData.check_num = "0"

                // The typed amount is spread over the positions from the first one onward, always
                // through the non-scan-once branch because isManual is true.
                processScanData(temp, mData, num, true)
            } else {
                mView.toast(getString(R.string.replenishment_task_f_down_stock_overflow_notice))
            }
        }
    }

    /**
     * 【拣货】单，配货接口成功后
     * 进入配货详情
     */
    private fun goSowingFragment(bean: StockoutReplenishmentResponse.StockoutReplenishmentBean) {
        // Called only after a transfer order succeeds, with the task id returned by the server.
        mRepository.querySeedingDetail(bean.task_id, "1", DetailLoadCallback(bean))
    }

    /**
     * 【拣货】【配货单】详情的接口回调
     */
    private inner class DetailLoadCallback(private val bean: StockoutReplenishmentResponse.StockoutReplenishmentBean) : PresenterCallback<SeedingOrderDetailResponse>() {

        override fun handleSuccess(response: SeedingOrderDetailResponse?) {
            val seedingOrderDetailBeanList = response?.data
            if (null != response && null != seedingOrderDetailBeanList) {
                // 把同一规格、到的位置相同的商品合并
                var detailBean1: ReplenishmentMissionDetail
                var i = 0
                // Merges rows with the same spec_id and to_position_id into the first one. For
                // rows A(num 2), B(num 3) and A(num 1) at one position, this leaves A(num 3) and
                // B(num 3).
                while (i < seedingOrderDetailBeanList.size) {
                    detailBean1 = seedingOrderDetailBeanList[i]
                    val specId1 = detailBean1.spec_id
                    val toPosition1 = detailBean1.to_position_id
                    var detailBean2: ReplenishmentMissionDetail
                    var j = i + 1
                    while (j < seedingOrderDetailBeanList.size) {
                        detailBean2 = seedingOrderDetailBeanList[j]
                        val specId2 = detailBean2.spec_id
                        val toPosition2 = detailBean2.to_position_id
                        if (specId2 == specId1 && toPosition2 == toPosition1) {
                            // 可以合并了
                            detailBean1.num = DecimalMath.add(detailBean1.num, detailBean2.num)
                            // Decrementing j before the removal and incrementing it afterwards
                            // keeps j on the same index, so the element that shifted into that
                            // slot is checked too.
                            seedingOrderDetailBeanList.removeAt(j--)
                        }
                        j++
                    }
                    i++
                }

                // The next fragment gets the merged lines plus the same warehouse arguments this
                // screen started with and the new task id.
                val bundle = Bundle()
                bundle.putString("transfer_info", BasePresenter2.toJson(seedingOrderDetailBeanList))
                bundle.putString("to_warehouse_id", toWarehouseId)
                bundle.putString("to_warehouse_name", toWarehouseName)
                bundle.putString("from_warehouse_id", fromWarehouseId)
                bundle.putString("from_warehouse_name", fromWarehouseName)
                bundle.putString("from_warehouse_no", fromWarehouseNo)
                bundle.putString("task_id", bean.task_id)
                mView.goFragmentSafe(0, bundle)
            }
        }

        /**
         * If the detail cannot be loaded, the user is told to continue by hand and this screen
         * closes; the transfer order itself has already been created.
         */
        override fun onError(errCode: Int, msg: String) {
            mView.toast(getString(R.string.replenishment_task_f_manual_jump_please))
            mView.endSelf()
        }

    }

    /**
     * 【移位】单创建接口回调
     */
    private inner class TransferOrderCallback(private val goToSowing: Boolean) : PresenterCallback<StockoutReplenishmentResponse>() {

        /**
         * Runs only after the server accepted the order; it hides the loading view, logs the
         * operation locally and fetches a fresh outer number for the next submission.
         */
        override fun handleSuccess(response: StockoutReplenishmentResponse?) {
            mView.showLoadingView(false)
            DCDBHelper.getInstants(mView.self).addOp("245")
            refreshOuterNO()
            response?.let {
                mView.toast(it.message)
                // With a null response nothing further happens, so the screen neither closes nor
                // moves on.
                if (goToSowing) {
                    goSowingFragment(it.data)
                } else {
                    mView.endSelf()
                }
            }
        }
    }

}
