/*
 * Fetches an electronic sorting order for a cart code and sorting order number, then decides
 * whether logistics labels must be printed before moving to the next page. getOrderInfo shows the
 * loading view and queries the repository, and OrderResponseCallback handles the reply. The
 * callback stores the order in mOrderDetail and checks two ERP print settings. If printing
 * applies, it opens confirm dialog type 2 and stops there; otherwise it navigates at once.
 * onConfirmClick and afterPreposePrintSuccess then read the stored order, so they depend on an
 * earlier successful response.
 */
package com.telvodor.pda2.presenter.presenter.order

import android.os.Bundle
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.ext.generateTimestampId
import com.telvodor.pda2.library.bean.ElectronicSortingOrderData
import com.telvodor.pda2.library.bean.ElectronicSortingOrderResponse
import com.telvodor.pda2.library.presenter.IElectronicSortOrderPresenter
import com.telvodor.pda2.library.view.IElectronicSortOrderView
import com.telvodor.pda2.prefs.ErpSettings

class ElectronicSortOrderPresenter(view:IElectronicSortOrderView): BasePresenter2<IElectronicSortOrderView>(view),IElectronicSortOrderPresenter {
    /**
     * Stays null until a response carries data; before that, the print list and the navigation
     * bundle would both be null.
     */
    private var mOrderDetail:ElectronicSortingOrderData? = null

    private fun isPicSepUsePreposePrint(): Boolean {
        try {
            // A missing or non-Int setting makes the cast throw; the catch swallows it and the
            // method falls through to false.
            val prePosePrint = ErpSettings.getSettingValue(mView.self, "pda_pick_print_logistics") as Int
            return (1 == prePosePrint)
        } catch (e: Exception) {
        }

        return false
    }
    private fun isPickingUsePreposePrint(): Boolean {
        try {
            val prePosePrint = ErpSettings.getSettingValue(mView.self, "pda_box_pick_print_logistics") as Int
            // This setting counts as on only at value 3, while the sort-order setting above needs
            // 1.
            return (3 == prePosePrint)
        } catch (e: Exception) {
        }

        return false
    }
    override fun onConfirmClick(clickType: Int) {
        //2：确认打印物流单
        if(clickType == 2){
            // Type 2 is the same type the callback passes to popConfirmDialog.
            mView.popBatchPrintDialog(mOrderDetail?.stockout_order_list)
        }
    }

    override fun onScanBarcode(barcode: String?) {
        super.onScanBarcode(barcode)
        mView?.onScanBarcode(barcode)
    }

    /**
     * 打印之后跳转的
     */
    fun afterPreposePrintSuccess(){
        val bundle = Bundle()
        bundle.putParcelable("sortingOrderData", mOrderDetail)
        // Uses the same page number and bundle key as the callback's direct navigation, but with
        // the order stored earlier.
        mView?.goFragmentSafe(1, bundle)
    }

    /**
     * isToNext picks which settings can trigger the print prompt: either of the two when true,
     * only the sort-order one when false.
     */
    private inner class OrderResponseCallback(private val isToNext:Boolean):PresenterCallback<ElectronicSortingOrderResponse>(){
        override fun handleSuccess(response: ElectronicSortingOrderResponse?) {
            mView?.showLoadingView(false)
            // A null response or null data leaves the order unchanged and navigates nowhere; only
            // the loading view is hidden.
            response?.data?.let {
                mOrderDetail = it
                val bundle = Bundle().apply {
                    putParcelable("sortingOrderData", it) }
                //是否跳转到电子分拣单列表
                if(isToNext){
                    //判断++拣货单++打印物流单++是否开启且能够开启
                    if (isPickingUsePreposePrint() || isPicSepUsePreposePrint() ) {
                        // Returning here defers navigation until afterPreposePrintSuccess is
                        // called once printing ends.
                        mView.popConfirmDialog(2, getString(R.string.print_f_print_logistics_list_immediately), false)
                        return
                    }
                } else {
                    //判断++分拣单++打印物流单++是否开启且能够开启
                    if (isPicSepUsePreposePrint()) {
                        mView.popConfirmDialog(2, getString(R.string.print_f_print_logistics_list_immediately), false)
                        return
                    }
                }
                mView?.goFragmentSafe(1, bundle)
            }
        }
    }

    /**
     * 根据小车编码和分拣单号获取电子分拣单
     */
    fun getOrderInfo(carCode:String?,sortingOrderNo:String?,isToNext:Boolean){
        mView?.showLoadingView(true)
        // A new timestamp id is generated on every request.
        mRepository.queryElectronicPicking(mWarehouse.warehouse_id, carCode, sortingOrderNo, generateTimestampId(), OrderResponseCallback(isToNext))
    }
}
