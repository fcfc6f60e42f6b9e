/*
 * Manages a list of goods to take down from shelf positions, lets the user edit or delete rows,
 * then submits the down-shelf request. A scan either searches goods by barcode and picks a
 * position, or looks a position up directly; both routes end in afterSearchedOneGoods, which skips
 * duplicates and puts new rows at the top of goodsList. initWithData must run first: it sets
 * selectWarehouse and the flags that every later query, duplicate check and commit reads. After a
 * commit, the screen either closes or opens the up-shelf fragment with the new task id.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.downShelfMovePosition

import android.os.Bundle
import androidx.core.os.bundleOf
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.ext.subtractString
import com.telvodor.pda2.ext.toDoubleOrZero
import com.telvodor.pda2.library.bean.DataResponse
import com.telvodor.pda2.library.bean.Goods
import com.telvodor.pda2.library.bean.GoodsDownShelfTask
import com.telvodor.pda2.library.bean.StockDetailResponse
import com.telvodor.pda2.library.bean.Warehouse
import com.telvodor.pda2.library.view.DownShelfMovePositionView
import app.log.FileLogger.logInfo as flInfo
import app.prefs.SettingsManager

class DownShelfMovePositionPresenter(view: DownShelfMovePositionView) :
    BasePresenter2<DownShelfMovePositionView>(
        view
    ) {

    /**
     * Read from the bundle; while it is null, findGoodsByPositionNo and downShelfCommit do nothing
     * at all.
     */
    private var selectWarehouse: Warehouse? = null

    private var defaultPosition = false
    /**
     * When true, positions come from detail_stocks, duplicates must also match batch and expiry,
     * the position query sends "1", and the commit adds batch_id and expire_date.
     */
    private var batchValidity = false
    private var checkReturnOrder = false

    /**
     * Rows are in the same order as the view's list, so indexes from the view (delete, count edit)
     * point straight into this list.
     */
    private val goodsList by lazy {
        ArrayList<Goods>()
    }

    /**
     * Starts from the saved setting; setCheckedScanGoodsBarcode can change it, and onScanBarcode
     * reads it on every scan to pick the route.
     */
    private var checkScanGoodsBarcode = SettingsManager.getInstance().getBooleanValueByKey("scanGoodsBarcode", false)

    override fun initWithData(bundle: Bundle?) {
        super.initWithData(bundle)
        selectWarehouse = bundle?.getParcelable("warehouse")
        defaultPosition = bundle?.getBoolean("defaultPosition", false) ?: false
        batchValidity = bundle?.getBoolean("batchValidity", false) ?: false
        checkReturnOrder = bundle?.getBoolean("checkReturnOrder", false) ?: false
        mView.setWarehouse(selectWarehouse)
        mView.setScanNotice(checkScanGoodsBarcode)
        mView.setBatchValidityShow(batchValidity)
        flInfo("是否勾选了扫描货品条码" + checkScanGoodsBarcode)
    }

    /**
     * Runs after the dialog from deleteGoodsByPosition is confirmed; the bounds check ignores an
     * index that is no longer valid.
     */
    override fun onConfirmClick(index: Int) {
        super.onConfirmClick(index)
        if (index >= 0 && index < goodsList.size) {
            goodsList.removeAt(index)
            mView.refreshList(goodsList)
        }
    }

    override fun onScanBarcode(barcode: String) {
        super.onScanBarcode(barcode)
        if (checkScanGoodsBarcode) {
            searchGoods(barcode)
        } else {
            findGoodsByPositionNo(barcode)
        }
    }

    /**
     * Searches stock in mWarehouse by keyword; one result goes to searchedOneGoods, and several
     * open the picker with false, unlike the position picker, which passes true.
     */
    private fun searchGoods(keyword: String) {
        mView.showLoadingView(true)
        mRepository.queryStockDetailWithoutCostPrice(mWarehouse.warehouse_no,"",
            keyword,"",0,"0","",object :PresenterCallback<StockDetailResponse>(){
            override fun handleSuccess(data: StockDetailResponse?) {
                mView.showLoadingView(false)
                // 先判断接口是否成功，即data.stocks存在且不为空，在判断库存是否存在
                val list = data?.data?.stocks
                if (list == null || list.isEmpty()) {
                    mView.toast(getString(R.string.goods_f_inquire_no_such_goods))
                } else {
                    data?.data?.stocks?.let {
                        if (it.size == 1) {
                            searchedOneGoods(it[0])
                        } else {
                            mView.showSelectGoodsDialog(it, false)
                        }
                    }
                }
            }
        })
    }

    /**
     * 调用接口查询库位对应货位列表
     */

    private fun findGoodsByPositionNo(positionNo: String, goods: Goods? = null) {
        // Holds "1" or "0", as does the return-order argument below.
        val goodsBatch = if (batchValidity) "1" else "0"
        selectWarehouse?.let {
            mView.showLoadingView(true)
            mRepository.queryReplenishmentPositionSpec(
                it.warehouse_id, positionNo, goodsBatch,
                if (checkReturnOrder) "1" else "0",
                object :
                    PresenterCallback<DataResponse<ArrayList<Goods>>>() {
                    override fun handleSuccess(data: DataResponse<ArrayList<Goods>>?) {
                        mView.showLoadingView(false)
                        // When data or its list is null, only the loading view is hidden and
                        // nothing else happens.
                        data?.data?.let {
                            if (it.size == 1) {
                                afterSearchedOneGoods(it[0])
                            } else if (it.size > 1) {
                                // With no goods, every row at the position is offered. With goods,
                                // only rows of its spec_id are kept: for example, 3 rows with 2
                                // matching gives a picker of 2, and 1 match is added directly.
                                if (goods == null) {
                                    mView.showSelectGoodsDialog(it, true)
                                } else {
                                    val tempList = it.filter { tempGoods ->
                                        tempGoods.spec_id == goods.spec_id
                                    }
                                    if (tempList.isEmpty()) {
                                        mView.toast(getString(R.string.goods_move_position_position_no_goods))
                                    } else if (tempList.size == 1) {
                                        afterSearchedOneGoods(tempList.first())
                                    } else {
                                        mView.showSelectGoodsDialog(tempList, true)
                                    }
                                }
                            } else {
                                mView.toast(getString(R.string.goods_move_position_position_no_goods))
                            }
                        }
                    }
                })
        }
    }


    override fun afterSearchedOneGoods(goods: Goods?) {
        super.afterSearchedOneGoods(goods)

        // Duplicate key: spec and position, plus batch and expiry when batchValidity is set.
        val tempGoods = if (batchValidity) {
            goodsList.find {
                it.spec_id == goods?.spec_id && it.position_id == goods?.position_id
                        && it.batch_id == goods?.batch_id
                        && it.expire_date == goods?.expire_date
            }
        } else {
            goodsList.find {
                it.spec_id == goods?.spec_id && it.position_id == goods?.position_id
            }
        }
        // 判断是否已添加
        if (tempGoods == null) {
            goods?.let {
                // For a return-area row, the starting quantity is stock_num less
                // directly_order_num, worked out by subtractString; other rows start with the full
                // stock_num.
                if (it.return_area_position == "1") {
                    it.stockin_num = subtractString(it.stock_num, it.directly_order_num)
                } else {
                    it.stockin_num = it.stock_num
                }
                // Inserting at 0 shows the newest row first and moves every older row's index up
                // by one.
                goodsList.add(0, it)
                mView.refreshList(goodsList)
            }
        } else {
            mView?.toast(getString(R.string.goods_move_position_goods_added_notice))
        }
    }

    /**
     * Only asks the user to confirm; the row is removed later, in onConfirmClick, with this same
     * index.
     */
    fun deleteGoodsByPosition(position: Int) {
        mView.popConfirmDialog(position, getString(R.string.transfer_billing_f_confirm_to_delete_goods))
    }


    /**
     * commitType "1" or "3" closes the screen on success; any other value opens up-shelf with the
     * returned task id.
     */
    fun downShelfCommit(commitType: String) {
        if (goodsList.isEmpty()) return
        selectWarehouse?.let { warehouse->
            if (goodsList.any {
                    it.return_area_position != "1" && it.stockin_num.toDoubleOrZero() == 0.0
                }) {
                mView.toast(getString(R.string.goods_move_position_goods_num_zero))
                return
            }
            val mList = goodsList.filter {
                !(it.return_area_position == "1" && it.stockin_num.toDoubleOrZero() == 0.0)
            }
            val specList = mList.map {
                val map= mutableMapOf<String, String>()
                map["specId"] = it.spec_id
                map["stockNum"] = it.stockin_num
                map["positionId"] = it.position_id
                if(batchValidity){
                    map["batch_id"]=it.batch_id
                    map["expire_date"]=it.expire_date
                }
                map
            }.toList()
            // Reached when every row is a return-area row with zero quantity.
            if(specList.isEmpty()){
               mView.toast(getString(R.string.goods_move_position_return_area_goods_num_zero))
                return
            }
            mView.showLoadingView(true)
            mRepository.submitReplenishmentDown(
                warehouse.warehouse_id,
                commitType, specList,
                object : PresenterCallback<DataResponse<GoodsDownShelfTask>>() {
                    override fun handleSuccess(data: DataResponse<GoodsDownShelfTask>?) {
                        mView.showLoadingView(false)
                        // A null response hides the loading view and neither closes nor navigates.
                        data?.let {
                            if(commitType=="1"||commitType=="3"){
                                mView.endSelf()
                            }else{
                                // Reads it.data without a null check, so a non-null response must
                                // carry data.
                                val taskId=it.data.task_id
                                jumpToUpShelf(taskId)
                            }
                        }
                    }
                })
        }
    }

    /**
     * There is no bounds check or number check here. The index must match the current list, and
     * the text is only checked at commit time.
     */
    fun goodsCountChange(index: Int, count: String) {
        goodsList[index].stockin_num = count
    }

    private fun jumpToUpShelf(taskId: Int?) {
        // A null task id means no navigation, with the loading view already hidden.
        taskId?.let {
            val bundle = bundleOf(
                "taskId" to taskId,
                "isExecuteTask" to true,// 标示是来自下架操作跳转的
                "warehouse" to selectWarehouse,
                "defaultPosition" to defaultPosition,
            )
            mView.goFragmentSafe(1, bundle)
        }
    }

    fun searchedOneGoods(goods: Goods) {
        // This checks position_stocks even when batchValidity reads positions from detail_stocks.
        if (goods.position_stocks.isNullOrEmpty()) {
            mView.toast(getString(R.string.goods_f_no_stock_message))
        } else {
            // distinct() merges stock rows at the same position. For example, two batches at one
            // position give a one-item list, which skips the dialog.
            val positionList = if (batchValidity) {
                goods.detail_stocks.map {
                    it.position_no
                }.distinct()
            } else {
                goods.position_stocks.map {
                    it.position_no
                }.distinct()
            }
            if (positionList.size == 1) {
                findGoodsByPositionNo(positionList[0], goods)
            } else {
                // The dialog returns an index into positionList, and the goods is passed on so the
                // position's rows are filtered by its spec.
                mView.popPositionSelectDialog(positionList)
                { position ->
                    findGoodsByPositionNo(positionList[position], goods)
                }
            }
        }
    }

    fun setCheckedScanGoodsBarcode(checked: Boolean) {
        // Changes only how later scans are routed; this method does not write the setting back.
        checkScanGoodsBarcode = checked
        flInfo("切换是否勾选了扫描货品条码" + checkScanGoodsBarcode)
    }


}
