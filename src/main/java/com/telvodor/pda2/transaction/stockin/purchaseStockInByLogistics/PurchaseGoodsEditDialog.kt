/*
 * Shows a dialog for editing a goods quantity and, when allowed, a purchase unit price. Values
 * come in through the arguments bundle built by newInstance and go out through the callback
 * registered with setOnConfirm. initView fills the fields and wires cancel and confirm, and both
 * hide the keyboard before dismissing. onResume sizes the window.
 */
package com.telvodor.pda2.transaction.stockin.purchaseStockInByLogistics

import android.content.Context.INPUT_METHOD_SERVICE
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.telvodor.baselib.ui.baseDialog.LossStateDialogFragment
import com.telvodor.pda2.APP
import com.telvodor.pda2.R

import app.util.RepeatClickUtils.setOnRepeatClickAction
import app.util.ScreenSize

import kotlinx.android.synthetic.main.dialog_purchase_goods_edit.*

class PurchaseGoodsEditDialog : LossStateDialogFragment() {

    // Set through setOnConfirm; while it is null, tapping confirm does nothing, not even
    // dismissing.
    private var onConfirm: ((String, String) -> Unit)? = null

    // Computed once, on first access in onResume, as a 0.8 ratio of screen width; toInt later
    // truncates it.
    private val widthRatio by lazy {
        ScreenSize.getInstance().getScreenWidthRatio(APP.getAppContext(), 0.8)
    }


    override fun onResume() {
        super.onResume()
        // Set in onResume, once the dialog window exists; the height wraps the content.
        dialog?.window?.setLayout(
            widthRatio.toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }


    override fun getLayoutId(): Int = R.layout.dialog_purchase_goods_edit

    override fun initView(view: View, bundle: Bundle?) {
        arguments?.let {
            val goodsNum = it.getString("goodsNum")
            val purchasePrice = it.getString("purchasePrice")
            // The keys must match those written in newInstance. When isLimit is false, the price
            // field is disabled and never filled from the bundle.
            val isLimit = it.getBoolean("isLimit")
            etGoodsNum.setText(goodsNum)
            if (isLimit) {
                etPurchasePrice.isEnabled = true
                etPurchasePrice.setText(purchasePrice)
                tvPrice.setTextColor(ContextCompat.getColor(view.context, R.color.black_normal))
            } else {
                etPurchasePrice.isEnabled = false
                tvPrice.setTextColor(ContextCompat.getColor(view.context, R.color.gray_normal))
            }
        }

        // 取消
        setOnRepeatClickAction(tvCancel) {
            hideKeyboard()
            dismiss()
        }

        // 确认
        setOnRepeatClickAction(tvConfirm) {
            onConfirm?.let { function ->
                val editGoodsNum = etGoodsNum.text.toString().trim()
                val editPurchasePrice =
                    etPurchasePrice.text.toString().trim()
                // Trimmed empty inputs are sent as "0": for example, "  " trims to "" and becomes
                // "0". Other text is passed on as trimmed.
                function(
                    if (editGoodsNum.isEmpty()) "0" else editGoodsNum,
                    if (editPurchasePrice.isEmpty()) "0" else editPurchasePrice
                )
                hideKeyboard()
                dismiss()
            }
        }
    }

    fun hideKeyboard() {
        // Uses the window token of the first focusable field, checking goods number before price;
        // if neither is focusable, nothing is hidden.
        val inputMethodView = if (etGoodsNum.isFocusable) {
            etGoodsNum
        } else if (etPurchasePrice.isFocusable) {
            etPurchasePrice
        } else {
            null
        }
        inputMethodView?.let {
            val imm = requireActivity().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                it.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    // Returns this so the call can be chained after newInstance.
    fun setOnConfirm(function: (goodsNum: String, purchasePrice: String) -> Unit): PurchaseGoodsEditDialog {
        onConfirm = function
        return this
    }

    companion object {
        /**
         * @param goodsNum  编辑值
         * @param purchasePrice 采购单价
         * @param isLimit 采购单价是否受限
         */
        fun newInstance(
            goodsNum: String,
            purchasePrice: String,
            isLimit: Boolean
        ): PurchaseGoodsEditDialog {
            return PurchaseGoodsEditDialog().apply {
                arguments = bundleOf(
                    "goodsNum" to goodsNum,
                    "purchasePrice" to purchasePrice,
                    "isLimit" to isLimit,
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
