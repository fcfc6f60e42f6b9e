/*
 * Loads pick walls for the current warehouse and decides whether to list them or jump straight to
 * the batch page. Typed numbers and scanned barcodes both query with auto-open on, while the
 * initial load does not. Results go into mPickWallList, the same list instance the view's adapter
 * holds.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.home

import android.os.Bundle
import androidx.core.os.bundleOf
import com.alibaba.fastjson.JSON
import com.telvodor.pda2.APP
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.library.bean.PickWallResponse
import com.telvodor.pda2.library.view.FindOrderByGoodsHomeView
import com.telvodor.pda2.presenter.dc.DCDBHelper

class FindOrderByGoodsHomePresenter(view: FindOrderByGoodsHomeView) : BasePresenter2<FindOrderByGoodsHomeView>(view) {
    /**
     * The list is cleared and refilled in place rather than replaced, so the adapter reference
     * from refreshList stays current.
     */
    val mPickWallList = mutableListOf<PickWallResponse.PickWallListBean>()

    override fun initWithData(bundle: Bundle?) {
        super.initWithData(bundle)
        getPickWallList("")
    }

    override fun onScanBarcode(code: String?) {
        super.onScanBarcode(code)
        if (code.isNullOrEmpty()) {
            mView.toast(getString(R.string.find_order_by_goods_f_input_pick_wall_no_first))
            return
        }
        getPickWallList(code, true)
    }

    fun getPickWallList(pickWallNo: String, autoGoToForm: Boolean = false) {
        // Without a current warehouse nothing is queried and no loading view is shown.
        mWarehouse?.let {
            mView.showLoadingView(true)
            mRepository.queryPickWallList(it.warehouse_id, pickWallNo, PickWallResponseCallback(autoGoToForm))
        }
    }

    inner class PickWallResponseCallback(private val autoGoToForm: Boolean) :
        PresenterCallback<PickWallResponse>() {
        override fun handleSuccess(response: PickWallResponse?) {
            mView.showLoadingView(false)
            // With autoGoToForm a single match opens the batch page directly; otherwise the list is shown
            if (!autoGoToForm || (response?.data?.size ?: 0) > 1) {
                // Example with autoGoToForm true: three matches land here and are listed, and one
                // match opens the batch page. Zero matches only show a toast and leave the
                // previous list on screen.
                mPickWallList.clear()
                response?.data?.let { mPickWallList.addAll(it) }
                mView.refreshList(mPickWallList)
                return
            }
            if (response?.data.isNullOrEmpty()) {
                mView.toast(getString(R.string.find_order_by_goods_f_not_find_pick_wall))
                return
            }
            goBindBatchPage(response?.data?.first())
        }
    }

    fun goBindBatchPage(it: PickWallResponse.PickWallListBean?) {
        // An operation is recorded before navigating to page 257. The bundle carries the wall
        // serialized as JSON and the warehouse id.
        DCDBHelper.getInstants(APP.getAppContext()).addOp(
            "909"
        )
        mView.goFragmentSafe(
            257,
            bundleOf(
                "pickWallInfo" to JSON.toJSONString(it),
                "warehouseId" to mWarehouse.warehouse_id
            )
        )
    }
}
