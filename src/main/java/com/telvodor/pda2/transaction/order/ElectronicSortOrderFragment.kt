/*
 * Screen where the operator enters a cart code and an optional sorting order number, by typing or
 * by scanning, and requests the order through the presenter. One checkbox shows or hides the order
 * number field. Another keeps the "finish to next" choice in settings and is passed to the
 * presenter as isToNext. Scans fill whichever field has focus. When the presenter asks for
 * printing, a batch print dialog opens, and closing it hands control back to the presenter for
 * navigation.
 */
package com.telvodor.pda2.transaction.order

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BaseFragment2
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView
import com.telvodor.pda2.ext.setViewVisibility
import com.telvodor.pda2.library.bean.SortingOrder
import com.telvodor.pda2.library.view.IElectronicSortOrderView
import com.telvodor.pda2.presenter.presenter.order.ElectronicSortOrderPresenter
import com.telvodor.pda2.transaction.order.globalSettings.GlobalSettingsFragment
import com.telvodor.pda2.ui.dialog.BatchPrintDialog2
import app.prefs.SettingsManager
import kotlinx.android.synthetic.main.fragment_electronic_sorting_order.*

class  ElectronicSortOrderFragment : BaseFragment2<ElectronicSortOrderPresenter>(),IElectronicSortOrderView,View.OnClickListener{
    override fun getPresenterKey(): String {
        return ElectronicSortOrderPresenter::class.java.name
    }

    override fun getPage(which: Int): MVPFragmentView {
        when(which){
            // Page ids from the view interface map to the sorting list and global settings
            // screens; any other id is left to the base class.
            IElectronicSortOrderView.GO_ELECTRONIC_SORTING_LIST->return ElectronicSortListFragment()
            IElectronicSortOrderView.PUBLIC_SETTING->return GlobalSettingsFragment()
        }
        return super.getPage(which)
    }

    override fun getIdentity(): Int {
        return 190
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_electronic_sorting_order
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        //设置标题
        setTitle(getString(R.string.electronic_sorting_order_title))
        //设置电子拣货单号复选后的监听事件
        cbOrderInputShow.setOnCheckedChangeListener { buttonView, isChecked ->
            groupSortingOrder.setViewVisibility(isChecked)
        }
        //绑定完成后跳转到下一个拣货单对象复选框的监听事件
        cbIsToNext.setOnCheckedChangeListener { buttonView, isChecked ->
            SettingsManager.getInstance().putBoolean("electronic_sorting_finish_to_next",isChecked)
        }
        //绑定获取拣货单按钮监听事件
        btGetOrder.setOnClickListener(this)


        // The listener is already attached here, so restoring a changed value writes that same
        // value back. The default is true when nothing is stored yet.
        cbIsToNext.apply {
            isChecked = SettingsManager.getInstance().getBoolean(
                "electronic_sorting_finish_to_next",true)
        }
    }

    override fun onScanBarcode(barcode: String?) {
        // A scan into the cart field moves focus to the order field only when that field is shown,
        // so the next scan fills it.
        if(etCar.hasFocus()){
            etCar.setText(barcode)    //直接赋值
            if(cbOrderInputShow.isChecked){
                etSortingOrder.requestFocus()
            }
        }else if(etSortingOrder.hasFocus()){
            etSortingOrder.setText(barcode)
        }else{
            // When neither field has focus, the barcode is dropped and only a hint is shown.
            toast(getString(R.string.electronic_sorting_order_choose_input))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Item id 1 is the id onOptionsItemSelected checks for.
        menu.add(0,1,0,getString(R.string.p_global_settings)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId==1){
            //后边是null
            goFragmentSafe(IElectronicSortOrderView.PUBLIC_SETTING,null)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btGetOrder->{
                // Passed to the presenter as the cart code and the sorting order number, in that
                // order.
                val orderNo = etCar.text.toString().trim()
                val logisticsNo = etSortingOrder.text.toString().trim()
                presenter?.let {
                    it.getOrderInfo(orderNo,logisticsNo, cbIsToNext.isChecked)
                }
            }
        }
    }

    override fun popBatchPrintDialog(list: List<SortingOrder>?) {
        val dialog = BatchPrintDialog2(activity)
        dialog.setSortingOrders(list)
        // This runs whenever the dialog is dismissed, not only when printing reports success.
        dialog.setOnDismissListener { //跳转到电子拣货单对象列表界面
            presenter.afterPreposePrintSuccess()
        }
        dialog.startPrinting()
    }
}
