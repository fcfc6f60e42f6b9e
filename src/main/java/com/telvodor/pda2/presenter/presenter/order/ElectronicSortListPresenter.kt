/*
 * Runs an electronic sorting pick-list screen: it loads a sort order and its goods from a Bundle,
 * marks goods picked by barcode scan or by tap, records shortages through the repository, and
 * submits the pick. Each Goods carries its own progress in goods_picking_type: -1 is not yet
 * picked, a scan or tap sets 2, and a shortage sets 0. After each change the list is reordered and
 * sent to the view, and once no -1 entry remains the submit confirmation opens. Dialog answers
 * come back through onConfirmClick, code 256 for submit and 13 for printing. After submit,
 * settings choose between printing, batch examination, opening the separation screen
 * (goFragmentSafe 7) or closing.
 */
package com.telvodor.pda2.presenter.presenter.order

import android.os.Bundle
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.ext.generateTimestampId
import com.telvodor.pda2.library.bean.DataResponse
import com.telvodor.pda2.library.bean.ElectronicSortingOrderData
import com.telvodor.pda2.library.bean.Goods
import com.telvodor.pda2.library.bean.Response
import com.telvodor.pda2.library.bean.SortingOrder
import com.telvodor.pda2.library.bean.SortingOrderData
import com.telvodor.pda2.library.view.IElectronicSortListView
import com.telvodor.pda2.prefs.ErpSettings
import com.telvodor.pda2.presenter.data.search.DbGoodsCache
import com.telvodor.pda2.presenter.data.search.GoodsSearcher
import app.log.FileLogger
import app.prefs.SettingsManager
import java8.util.stream.StreamSupport

class ElectronicSortListPresenter(view: IElectronicSortListView?) : BasePresenter2<IElectronicSortListView>(view) {
    /**
     * Filled only by initWithData; while it is null, submit and markStockOut send null pick list
     * and cart numbers.
     */
    var sortingOrderData: ElectronicSortingOrderData? = null
    var goodsList: MutableList<Goods> = ArrayList()
    /**
     * showBatch and showValidity are 0/1 flags taken from bits of batchValidity in initWithData;
     * they are sent to queryPickingByDistribute and passed on in the separation Bundle.
     */
    var showBatch = 0
    var showValidity = 0
    /**
     * Read in initWithData; when both flags are true and isFinishToNext is false, confirming
     * submit opens the batch exam dialog instead of submitting.
     */
    private var autoExamine: Boolean = false
    private var releaseCart: Boolean = false

    /**
     * 当前扫码的商品
     */
    var lastScanGoods: Goods? = null

    /**
     * Lazy, so the setting is read on first access through mView.self, and the stored value must
     * be an Int for the cast to succeed; 2 means print after submit when isFinishToNext is false.
     */
    val isNeedPrint: Boolean by lazy {
        ErpSettings.getSettingValue(mView.self, "pda_pick_print_logistics") as Int == 2
    }

    /**
     * 拣货后使用已发货打印
     */
    val isPickingUsePostPrint: Boolean by lazy {
        // A value of 4 makes a successful submit open the print confirmation instead of going on
        // to separation, but only when isFinishToNext is true.
        4 == ErpSettings.getSettingValue(mView.self, "pda_box_pick_print_logistics") as Int
    }


    /**
     * 拣货完成，是否跳转到分货
     */
    val isFinishToNext: Boolean by lazy {
        // Defaults to true when the setting was never stored.
        SettingsManager.getInstance().getBoolean("electronic_sorting_finish_to_next", true)
    }

    /**
     * Bit mask: bit 1 shows batch and bit 2 shows validity, so 3 turns both on and 2 turns on
     * validity only.
     */
    private val batchValidity: Int by lazy {
        SettingsManager.getInstance().getInt("goods_batch_validity_key", 0)
    }

    /**
     * Search results come back through the overridden afterSearchedOneGoods.
     */
    private val mGoodsSearchUtils = GoodsSearcher(view, this)

    init {
        mGoodsSearchUtils.setCache(DbGoodsCache(view?.self))
    }

    /**
     * An empty list counts as finished; entries marked 0 (shortage) also count as done, since only
     * -1 blocks completion.
     */
    private fun checkPickFinished(): Boolean {
        return if (goodsList.isEmpty()) {
            true
        } else {
            StreamSupport.stream(goodsList)
                .allMatch { item: Goods -> item.goods_picking_type != -1 }
        }
    }

    /**
     * Used by markStockOut to insert an item just before the block of fully picked goods. Returns
     * -1 only for an empty list and the list size when nothing is at 2; for example types [-1, 0,
     * 2, 2] give 2 and [-1, -1] give 2.
     */
    val firstPickedGoodsIndex: Int
        get() {
            if (goodsList.isEmpty()) {
                return -1
            }
            val goods = StreamSupport.stream(goodsList)
                .filter { goods: Goods? -> goods != null && goods.goods_picking_type == 2 }
                .findFirst()
                .orElse(null)
            return if (goods == null) {
                goodsList.size
            } else {
                goodsList.indexOf(goods)
            }
        }

    /**
     * Tells an already handled spec (picked or short) apart from a spec that is not on the list at
     * all, so afterSearchedOneGoods can pick the right toast.
     */
    private fun isPickedState(goods: Goods): Boolean {
        if (goodsList.isEmpty()) {
            return false
        }
        val goodsExisting = StreamSupport.stream(goodsList)
            .filter { inListGoods: Goods? -> goods.spec_id == inListGoods?.spec_id && (inListGoods == null || inListGoods.goods_picking_type != -1) }
            .findFirst()
            .orElse(null)
        return goodsExisting != null
    }


    /**
     * remove takes out the first equal element, then add appends it, so handled goods sink to the
     * bottom one scan at a time.
     */
    private fun moveToEnd(goods: Goods) {
        goodsList.remove(goods)
        goodsList.add(goods)
    }

    /**
     * Fetches the separation data for this cart and pick list, then opens fragment 7 with it;
     * every caller here uses the default type 2.
     */
    private fun searchSeparate(cartNo: String, picklistNo: String, type: Int = 2) {
        mView.showLoadingView(true)
        mRepository.queryPickingByDistribute(
            cartNo,
            mWarehouse.warehouse_id,
            picklistNo,
            showBatch,
            showValidity,
            object : PresenterCallback<SortingOrderData?>() {
                override fun handleSuccess(data: SortingOrderData?) {
                    mView.showLoadingView(false)
                    if (data == null) {
                        return
                    }
                    // Header fields are copied onto the list object because only that one
                    // Parcelable is put in the Bundle.
                    data.data.list.car_no = cartNo
                    data.data.list.pick_type = data.data.pick_type
                    data.data.list.picklist_no = data.data.picklist_no
                    FileLogger.logWithTag(
                        "ElectronicSortListFragment",
                        "searchSeparate 跳到分货"
                    )
                    val bundle = Bundle()
                    bundle.putParcelable("goods_list", data.data.list)
                    bundle.putInt("type", type)
                    bundle.putInt("batchShow", showBatch)
                    bundle.putInt("expireDateShow", showValidity)
                    bundle.putInt("fromMoudle", 1)
                    mView.goFragmentSafe(7, bundle)
                }

                // A failure ends this screen as well as showing the error, so the pick cannot be
                // resumed here.
                override fun onError(error_code: Int, msg: String) {
                    mView.showLoadingView(false)
                    mView.toast3(getString(R.string.picking_operate_f_jump_error_to_retry), 1)
                    mView.endSelf()
                }
            })
    }

    /**
     * The user's answer returns as code 13 to onConfirmClick, which opens the batch print dialog.
     */
    fun showBatchPrintConfirmDialog() {
        mView.popConfirmDialog(
            13, getString(R.string.print_f_sure_print_logistics_list_immediately),
            false
        )
    }

    private fun showBatchPrintDialog() {
        val order = sortingOrderData
        if (order != null) {
            val sortingOrderList = order.stockout_order_list
            // An empty stockout list is reported as every order rejected, and no dialog opens.
            if (sortingOrderList.size > 0) {
                mView.popBatchPrintDialog(sortingOrderList)
            } else {
                mView.toast3(getString(R.string.picking_separate_operate_f_all_orders_rejected), 1)
            }
        }
    }

    /**
     * 吐司第一个未拣货的商品
     */
    fun toastFirstNoPick() {
        // For an item with position_no "A1" and num 3 the toast reads "A1拣3个".
        val firstNoPick = goodsList.firstOrNull {
            it.goods_picking_type == -1
        }
        firstNoPick?.apply {
            mView.toast(this.position_no + "拣${this.num}个")
        }
    }

    fun afterBatchExamFinished() {
        submit()
    }

    /**
     * Only the first still-unpicked entry with the scanned spec_id is marked, so a spec listed
     * twice needs two scans. It is marked with its full quantity.
     */
    override fun afterSearchedOneGoods(goods: Goods) {
        if (goodsList.isEmpty()) {
            return
        }
        val goodsExisting = StreamSupport.stream(goodsList)
            .filter { inListGoods: Goods? -> goods.spec_id == inListGoods?.spec_id && inListGoods != null && inListGoods.goods_picking_type == -1 }
            .findFirst()
            .orElse(null)
        if (goodsExisting == null) {
            if (isPickedState(goods)) {
                mView.toast(getString(R.string.electronic_sorting_order_goods_picked))
            } else {
                mView.toast(getString(R.string.goods_f_this_goods_non_existent_sorting_list))
            }
            return
        }
        goodsExisting.goods_picking_type = 2
        goodsExisting.picking_num = goodsExisting.num
        // The item from the previous scan goes to the end now; the one just scanned stays in place
        // until the next scan or tap.
        lastScanGoods?.let {
            moveToEnd(it)
        }


        mView.refreshListData(goodsList)
        toastFirstNoPick()
        // 只要扫码，就将 当前 lastScanGoods.进行置底
        lastScanGoods = goodsExisting
        // Every scan rechecks completion, so the last needed scan opens the submit confirmation
        // without a button press.
        if (checkPickFinished()) {
            mView.toast(getString(R.string.electronic_sorting_order_pick_finish_notice_submit))
            popConfirmSubmit()
        }
    }

    /**
     * Pick types 1 and 5 end the screen without separation; any other type goes on to
     * searchSeparate. When isFinishToNext is false the screen simply closes.
     */
    fun finishPrint() {
        if (isFinishToNext) {
            val order = sortingOrderData ?: return
            when (order.pick_type) {
                1,
                5,
                -> {
                    FileLogger.logInfo("打印完成--一单一货或者相同单 不进行分货")
                    mView.endSelf()
                }

                else -> {
                    FileLogger.logInfo("打印完成--前去分货")
                    val cartNo = order.cart_no
                    val picklistNo = order.picklist_no
                    searchSeparate(cartNo, picklistNo)
                }
            }
        } else {
            mView.endSelf()
        }
    }

    fun getGoodsByPosition(position: Int): Goods? {
        if (goodsList.isEmpty()) {
            return null
        }
        // A position at or past the end gives null instead of an exception.
        return if (position < goodsList.size) goodsList[position] else null
    }

    /**
     * Settings below are read even when the Bundle is null, so the flags are set either way.
     */
    override fun initWithData(bundle: Bundle?) {
        if (bundle != null) {
            val sortingOrderData = bundle.getParcelable<ElectronicSortingOrderData>("sortingOrderData")
            this.sortingOrderData = sortingOrderData
            if (sortingOrderData != null) {
                val picklistSeqMax = sortingOrderData.picklist_seq_max
                mView.setTitle(getString(R.string.electronic_sorting_order_title_with_order_num, picklistSeqMax))
                mView.setOrderNo(sortingOrderData.picklist_no)
                val data = sortingOrderData.list
                data?.let {
                    goodsList.addAll(it)
                    mView.refreshListData(goodsList)
                    toastFirstNoPick()
                }
            }
        }
        // The infix and binds tighter than !=, so this tests (batchValidity and 1); with
        // batchValidity 3 both showBatch and showValidity become 1.
        showBatch = if (batchValidity and 1 != 0) 1 else 0
        showValidity = if (batchValidity and 2 != 0) 1 else 0
        // Both settings are cast to Boolean, so they must be stored as booleans.
        autoExamine = ErpSettings.getSettingValue(mView.self, "pda_auto_examine_by_pick") as Boolean
        releaseCart = ErpSettings.getSettingValue(mView.self, "pda_release_cart_pick") as Boolean
        FileLogger.logInfo("配置：自动验货autoExamine:$autoExamine  释放小车releaseCart：$releaseCart  拣货后分货isFinishToNext：$isFinishToNext")
    }

    /**
     * 是否已经开始拣货
     */
    fun isStartSorting(): Boolean {
        // True as soon as any entry has left the -1 state, whether it was picked or marked short.
        if (goodsList.isEmpty()) {
            return false
        }
        val goodsExisting = StreamSupport.stream(goodsList)
            .filter { goods -> goods == null || goods.goods_picking_type != -1 }
            .findFirst()
            .orElse(null)
        return goodsExisting != null
    }

    /**
     * 缺货操作
     */
    fun markStockOut(goods: Goods, newNum: String?) {
        // When Goods.compare reports the new quantity equal to the required num (result 0),
        // nothing is sent.
        if (Goods.compare(goods.num, newNum) == 0) {
            mView.toast(getString(R.string.electronic_sorting_order_no_zero))
            return
        }
        mView.showLoadingView(true)
        val order = sortingOrderData
        mRepository.checkSimpleShortage(
            order?.picklist_no,
            order?.cart_no,
            goods.spec_id,
            goods.position_id,
            goods.num,
            newNum,
            object : PresenterCallback<DataResponse<List<Int>>?>() {
                override fun handleSuccess(response: DataResponse<List<Int>>?) {
                    mView.showLoadingView(false)
                    if (response != null) {
                        val ids = response.data
                        // Returned stockout ids are merged into shortage_stockout_id_list without
                        // duplicates, and the list is created if it was null. onConfirmClick later
                        // uses these ids to leave short orders out of batch examination.
                        ids?.let {
                            val originalIds = sortingOrderData?.shortage_stockout_id_list
                            if (sortingOrderData != null && originalIds != null) {
                                for (id in ids) {
                                    val exist = originalIds.find { it == id } != null
                                    if (!exist) {
                                        originalIds.add(id)
                                    }
                                }
                            } else {
                                sortingOrderData?.apply {
                                    val newList = ArrayList<Int>()
                                    newList.addAll(ids)
                                    shortage_stockout_id_list = newList
                                }
                            }

                        }
                    }
                    // 0 counts as done for checkPickFinished, but this handler does not check
                    // completion or open the submit dialog.
                    goods.goods_picking_type = 0
                    goods.picking_num = newNum
                    // The previous item is put back in front of the first fully picked entry
                    // instead of at the end. Example: [A(-1), B(0), C(2), L(2)] with L last
                    // scanned becomes [A, B, L, C], since C's index is 2 once L is removed.
                    if (lastScanGoods != null) {
                        goodsList.remove(lastScanGoods!!)
                        val firstPickedIndex = firstPickedGoodsIndex
                        if (firstPickedIndex != -1) {
                            goodsList.add(firstPickedIndex, lastScanGoods!!)
                        } else {
                            goodsList.add(0, lastScanGoods!!)
                        }

                        mView.refreshListData(goodsList)
                    } else {
                        mView.refreshListData(goodsList)
                    }
                    toastFirstNoPick()
                    lastScanGoods = goods
                }
            })
    }

    fun noCodePickGoods(index: Int) {
        if (goodsList.isEmpty()) {
            return
        }
        // Same marking and reordering as a scan, but by list index with no barcode match.
        val goods = goodsList[index]
        FileLogger.logInfo("无码拣货货品 " + goods.goods_name + " 货品id " + goods.spec_id)
        goods.goods_picking_type = 2
        goods.picking_num = goods.num
        if (lastScanGoods != null) {
            moveToEnd(lastScanGoods!!)
        }
        mView.refreshListData(goodsList)
        lastScanGoods = goods
        toastFirstNoPick()
        if (checkPickFinished()) {
            mView.toast(getString(R.string.electronic_sorting_order_pick_finish_notice_submit))
            popConfirmSubmit()
        }
    }

    override fun onConfirmClick(code: Int) {
        FileLogger.logInfo("\nonConfirmClick: $code")
        when (code) {
            // Code 256 comes from popConfirmSubmit's dialog and code 13 from
            // showBatchPrintConfirmDialog.
            256 -> {
                if (isFinishToNext) {
                    submit()
                } else {
                    // 是否释放小车和批量验货
                    if (autoExamine && releaseCart) {
                        val order = sortingOrderData
                        order?.let {
                            val sortingOrderList = it.stockout_order_list
                            // 过滤出来缺货的数据
                            val stockoutAll = mutableListOf<SortingOrder>()
                            for (order in sortingOrderList) {
                                val shortageIds = it.shortage_stockout_id_list
                                // The != false check keeps an order when the shortage list is null
                                // or when none of its ids, as a string, equals the order's
                                // stockout_id.
                                if (shortageIds?.none {
                                        it.toString() == order.stockout_id
                                    } != false) {
                                    // 未缺货的，需要进行验货的
                                    stockoutAll.add(order)
                                }
                            }

                            val stockoutExpected = stockoutAll.toList()
                            if (stockoutExpected.isNotEmpty()) {
                                val cartNo = sortingOrderData?.cart_no ?: ""
                                mView.popBatchExamDialog(cartNo, stockoutExpected)
                            } else {
                                mView.toast("没有需要验货的订单")
                                FileLogger.logInfo("订单都缺货，无验货的订单")
                            }
                        }
                    } else {
                        submit()
                    }
                }
            }
            13 -> {
                showBatchPrintDialog()
            }
            else -> {}
        }
    }

    override fun onScanBarcode(barcode: String?) {
        super.onScanBarcode(barcode)
        // With no goods loaded, scans are refused before any search runs.
        if (goodsList.isEmpty()) {
            mView.toast(getString(R.string.electronic_sorting_order_no_order))
            return
        }
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode)
    }

    fun popConfirmSubmit() {
        // When picking is unfinished, the view scrolls to the first -1 entry instead of showing
        // the confirm dialog.
        if (!checkPickFinished()) {
            mView.toast(getString(R.string.electronic_sorting_order_notice_no_finish_pick))
            FileLogger.logWithTag("ElectronicSortingListPresenter", "电子分拣单未完成点击了 提交")
            // 跳转到第一条未拣货的
            val noPickGoods = StreamSupport.stream(goodsList)
                .filter { goods: Goods? -> goods != null && goods.goods_picking_type == -1 }
                .findFirst()
                .orElse(null) ?: return
            val noPickGoodsIndex = goodsList.indexOf(noPickGoods)
            mView.moveToNoPickGoodsIndex(noPickGoodsIndex)
            return
        }
        mView.popConfirmDialog(256, getString(R.string.arrived_goods_f_sure_submit))
    }

    /**
     * 保存当前拣货进度，退出
     */
    fun saveCurrentSortProgress() {
        // Saves the whole order object, and the screen closes only after the save succeeds.
        mView.showLoadingView(true)
        mRepository.savePickingList(sortingOrderData, object : PresenterCallback<Response?>() {
            override fun handleSuccess(response: Response?) {
                mView.showLoadingView(false)
                mView.endSelf()
            }
        })
    }

    fun submit() {
        // "1" asks the server to finish toward separation. Each call makes a new timestamp id for
        // the request.
        val finish = if (isFinishToNext) "1" else "0"
        mView.showLoadingView(true)
        mRepository.submitElectronicPicking(
            generateTimestampId(),
            sortingOrderData?.picklist_no,
            sortingOrderData?.cart_no,
            finish,
            object : PresenterCallback<Response?>() {
                override fun handleSuccess(response: Response?) {
                    mView.showLoadingView(false)
                    if (isFinishToNext) {
                        // With post-print on, printing comes before separation; otherwise pick
                        // types 1 and 5 close the screen and others go straight to searchSeparate.
                        if (isPickingUsePostPrint) {
                            showBatchPrintConfirmDialog()
                        }else{
                            val data = sortingOrderData ?: return
                        when (data.pick_type) {
                            1,
                            5,
                            -> {
                                FileLogger.logInfo("一单一货或者相同单  不进行分货")
                                mView.toast(getString(R.string.logistics_order_entry_f_submit_success))
                                mView.endSelf()
                            }

                            else -> {
                                FileLogger.logInfo("提交完成--前去分货")
                                val cartNo = data.cart_no
                                val picklistNo = data.picklist_no
                                searchSeparate(cartNo, picklistNo)
                            }
                        }
                        }
                    } else {
                        // Without isFinishToNext, the print setting alone decides between the
                        // print confirmation and closing with a success toast.
                        if (isNeedPrint) {
                            FileLogger.logInfo("提交后前去打印")
                            // 提交后，打印
                            showBatchPrintConfirmDialog()
                        } else {
                            mView.toast(getString(R.string.logistics_order_entry_f_submit_success))
                            mView.endSelf()
                        }
                    }
                }
            })
    }


}
